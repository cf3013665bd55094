package unnamed;

/**
 * Receives the text that an input form (InputForm, RechargeForm) hands back on OK.
 */
public interface ActionListener {
    void onInput(String text);
}
