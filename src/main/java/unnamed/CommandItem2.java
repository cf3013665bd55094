/*
 * Confirmation dialog whose confirm button sends the points entered in a PlayerAbilityView. Then,
 * if isFromSave holds, it clears every sub-component of the original page; otherwise it removes
 * only itself from its parent.
 */
package unnamed;

/**
 * 属性点投入后的确定和取消对话框
 */
final class CommandItem2 extends ConfirmFrame2
{

    private PlayerAbilityView owner31;
    private final UiComponent target;//原页面

    CommandItem2(PlayerAbilityView ownter3, UiComponent parent, String title, UiComponent target)
    {
        super(parent, title);
        this.owner31 = ownter3;
        this.target = target;

    }

    protected final boolean onButtonPressed(Button button)
    {
        if (confirmButton == button)
        {
            //确定投入属性点
            PlayerAttributes.getInstance().sendRequest(0, owner31.getPointValues());
            if (PlayerAbilityView.isFromSave(owner31))//是属性操作才会清空数据.
            {
                target.clearSubComponents();//先清空所有的子组件
            }
            else
            {
                parent2.removeSubComponent(this);
            }
            return true;
        }
        // Any other button falls back to ConfirmFrame2's handling.
        return super.onButtonPressed(button);
    }
}
