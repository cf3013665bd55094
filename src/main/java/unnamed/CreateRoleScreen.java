/*
 * Character-creation screen: four icon buttons in two rows pick a race (options 0 and 1) and a
 * gender (options 2 and 3), a scroll panel shows the race description, and a preview sprite
 * follows the current pair. Keys move focus between the race row, the gender row and the panel,
 * remembering the last choice in each row, while taps select directly. Confirming writes the race
 * to GameState.tick and the gender to GameState.lastMenu and opens a name dialog. onInput then
 * sends the create-role request with the entered name.
 */
package unnamed;

import client.main.AppMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class CreateRoleScreen extends FrameWindow implements ActionListener
{
	private int frameCounter = 0;
	private int initialTab = 1;
	private ScrollTextPanel infoPanel;
	private LoginForm gameActivity;
	private CharacterPreview previewSprite;
	/**
	 * Last race and gender buttons confirmed by key; focus returns to these when moving between
	 * rows, falling back to options 0 and 2.
	 */
	private UiComponent lastRace = null;
	private UiComponent lastGender = null;
	/**
	 * Height of one glyph in the small font, added to each row's y so the buttons sit below the
	 * drawn row captions.
	 */
	private int panelOffset = GfxUtil.measureHeight("\u56fd", MainCanvas.smallFont, false);
	private SpriteItem raceImage;
	private SpriteItem genderImage;
	private int bottomMargin = 5;
	private Button nextButton = new Button("\u4e0b\u4e00\u6b65");
	private Vector options = new Vector();
	/**
	 * Hit rectangle of the hint under the panel that turns its page: 71 by 25, centered
	 * horizontally at the back button's y.
	 */
	int buttonX;
	int buttonY;
	int buttonWidth;
	int buttonHeight;
	/**
	 * Gap used between the two button columns (plus 13) and between the two rows (plus 12).
	 */
	private int optionSpacing = 36;
	private int optionX = 96;

	/**
	 * Keeps the current preview when the id is unchanged, since this runs on every paint;
	 * otherwise it swaps in a new CharacterPreview at (28, 90).
	 */
	private void showPreview(int raceId)
	{
		if (previewSprite != null)
		{
			if (previewSprite.raceId == raceId)
			{
				return;
			}
			removeChild(previewSprite);
			previewSprite = null;
		}
		previewSprite = new CharacterPreview(raceId);
		previewSprite.visible3 = false;
		previewSprite.setPosition(28, 90);
		addChild(previewSprite);
	}

	public CreateRoleScreen(UiComponent parent)
	{
		super(parent);
		gameActivity = (LoginForm) parent;
		this.createTitleLabel("\u521b\u5efa\u89d2\u8272");
		// Order matters: indices 0 and 1 are the race row and 2 and 3 the gender row everywhere in
		// this class.
		options.addElement(new IconButton(this, 0));
		options.addElement(new IconButton(this, 1));
		options.addElement(new IconButton(this, 2));
		options.addElement(new IconButton(this, 3));
		
		// Options 0 and 2 are then selected, so a race and a gender exist before any input.
		this.setNavKeys(2, 5);
		((IconButton) options.elementAt(0)).setSelected(true);
		((IconButton) options.elementAt(2)).setSelected(true);

		infoPanel = new ScrollTextPanel(this, this);
		
		// The panel takes the screen height minus 200, its width leaves room for both side
		// borders, and its bottom sits bottomMargin (5) pixels above the back button.
		int panelHeight = AppMIDlet.screenHeight - 30 - 170;
		
		infoPanel.setSize(this.width - (this.leftBorder.getWidth() << 1), panelHeight);
		infoPanel.setPosition(
				this.leftBorder.getWidth(), 
				this.backButton.getPosY() - this.bottomMargin - this.infoPanel.getHeight2());
		this.setSoftButtons(this.nextButton, this.backButton);
		
		raceImage = UiPakManager.getInstance().loginSprite(0, 0);
		genderImage = UiPakManager.getInstance().loginSprite(0, 1);
		
		((IconButton) this.options.elementAt(0)).setPosition(this.optionX, this.titleLabel.getPosY() + this.titleLabel.getHeight2() + 4 + 6 + this.panelOffset);
		// Race row y is title bottom + 10 + panelOffset, and the right column is optionX +
		// optionSpacing + 13 = 145; the gender row adds another title height plus optionSpacing +
		// 12.
		this.addChild((UiComponent) this.options.elementAt(0));
		((IconButton) this.options.elementAt(1)).setPosition(this.optionX + this.optionSpacing + 13, this.titleLabel.getPosY() + this.titleLabel.getHeight2() + 4 + 6 + this.panelOffset);
		this.addChild((UiComponent) this.options.elementAt(1));
		
		((IconButton) this.options.elementAt(2)).setPosition(this.optionX, this.titleLabel.getPosY() + (this.titleLabel.getHeight2() << 1) + 4 + 6 + this.panelOffset + this.optionSpacing + 12);
		this.addChild((UiComponent) this.options.elementAt(2));
		((IconButton) this.options.elementAt(3)).setPosition(this.optionX + this.optionSpacing + 13, this.titleLabel.getPosY() + (this.titleLabel.getHeight2() << 1) + 4 + 6 + this.panelOffset + this.optionSpacing + 12);
		this.addChild((UiComponent) this.options.elementAt(3));
		
		// initialTab 1 gives preview id 1, the same id paintBackgroundTiles derives for race 0
		// with gender option 2.
		showPreview(0 + initialTab);
		
		this.addChild(this.infoPanel);
		this.setNavKeys(2, 5);
		// Only touch devices get the tap rectangle here, though handlePointerPressed recomputes it
		// on every press; the hint text differs by input mode.
		if (AppMIDlet.touchEnabled)
		{
			this.buttonX = this.width - 71 >> 1;
			this.buttonY = this.backButton.getPosY();
			this.buttonWidth = 71;
			this.buttonHeight = 25;
			GfxUtil.addTextItem(this, "\u70b9\u51fb\u7ffb\u9875", this.width - 71 >> 1, this.backButton.getPosY());
		}
		else
		{
			GfxUtil.addTextItem(this, "\u6309#\u952e\u7ffb\u9875", this.width - 71 >> 1, this.backButton.getPosY());
		}
		// Fills the panel for the default race before the first paint.
		this.updateDescription();
	}

	public final void paintBackgroundTiles(Graphics g) {
		super.paintBackgroundTiles(g);
		
		// Preview id is race times two, plus one when gender option 2 is chosen: race 1 with
		// option 2 gives 3, and with option 3 gives 2. Doing this while painting keeps the preview
		// in step with every selection change.
		if (selectedRace() >= 0 && selectedGender() >= 0) {
			if (selectedGender() == 2) {
				showPreview((selectedRace() << 1) + 1);
			} else {
				showPreview(selectedRace() << 1);
			}
		}
		
		if(infoPanel == null) 
			return;
		
		g.setColor(0xffffff);
		
		// Captions for the two rows, placed to line up with the button rows computed in the
		// constructor.
		g.drawString("\u9009\u62e9\u79cd\u65cf", 91, this.titleLabel.getPosY() + this.titleLabel.getHeight2() + 4, 0);
		g.drawString("\u9009\u62e9\u6027\u522b", 91, this.titleLabel.getPosY() + this.titleLabel.getHeight2() + 4 + 6 + this.panelOffset + 36 + 6, 0);

		// Race 0 draws raceImage and race 1 draws genderImage at the same spot; with no race found
		// nothing is drawn.
		switch (selectedRace())
		{
			case 0:
				raceImage.drawAt(g, 20, this.titleLabel.getPosY() + this.titleLabel.getHeight2() + 10);
				break;
			case 1:
				genderImage.drawAt(g, 20, this.titleLabel.getPosY() + this.titleLabel.getHeight2() + 10);
				break;
		}
	}

	/**
	 * The focused race button wins, otherwise the highlighted one of options 0 and 1. Returns -1
	 * when nothing has focus or neither is highlighted, e.g. focus on a gender button with no race
	 * highlighted.
	 */
	private byte selectedRace()
	{
		UiComponent focused;
		if ((focused = this.getFocusedChild()) != null && this.options != null)
		{
			for (byte index = 0; index < this.options.size(); index++)
			{
				if (!focused.equals(this.options.elementAt(index)) || index < 0 || index >= 2)
				{
					continue;
				}
				return index;
			}
			if (((IconButton) this.options.elementAt(0)).isHighlighted())
			{
				return 0;
			}
			if (((IconButton) this.options.elementAt(1)).isHighlighted())
			{
				return 1;
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Same rule for options 2 and 3, but the focused child must be an IconButton; any other
	 * focused child gives -1 even when a gender is highlighted, which also leaves the preview
	 * unchanged.
	 */
	private byte selectedGender()
	{
		UiComponent focused;
		if ((focused = this.getFocusedChild()) != null && focused instanceof IconButton && this.options != null)
		{
			for (byte index = 0; index < this.options.size(); index++)
			{
				if (!focused.equals(this.options.elementAt(index)) || index < 2 || index >= 4)
				{
					continue;
				}
				return index;
			}
			if (((IconButton) this.options.elementAt(2)).isHighlighted())
			{
				return 2;
			}
			if (((IconButton) this.options.elementAt(3)).isHighlighted())
			{
				return 3;
			}
			return -1;
		}
		return -1;
	}

	/**
	 * true clears the selected flag on the race row (0 and 1), false on the gender row (2 and 3);
	 * with any option count other than four it does nothing.
	 */
	private void setGroupEnabled(boolean enabled)
	{
		if (this.options != null && this.options.size() == 4)
		{
			if (enabled)
			{
				((IconButton) this.options.elementAt(0)).setSelected(false);
				((IconButton) this.options.elementAt(1)).setSelected(false);
			}
			else
			{
				((IconButton) this.options.elementAt(2)).setSelected(false);
				((IconButton) this.options.elementAt(3)).setSelected(false);
			}
		}
		else
		{
			return;
		}
	}

	/**
	 * Runs after each race change; with no race (-1) the panel text stays as it is.
	 */
	private void updateDescription()
	{
		byte race;
		if ((race = this.selectedRace()) < 0)
		{
			return;
		}
		String description;
		switch (race)
		{
			case 0:
				description = "\u81ea\u76d8\u53e4\u521b\u4e16\u540e\uff0c\u4ed9\u65cf\u662f\u6700\u65e9\u5b58\u5728\u4e8e\u4e16\u95f4\u7684\u79cd\u65cf\uff0c\u5728\u5386\u53f2\u7684\u6d17\u9ad3\u4e0b\uff0c\u4ed9\u65cf\u9010\u6e10\u53d1\u5c55\u5f3a\u5927\uff0c\u540c\u65f6\u638c\u63e1\u4e86\u63a7\u5236\u5929\u5730\u4e07\u7269\u7684\u529b\u91cf\u3002\u539f\u59cb\u5929\u5c0a\u5973\u5a32\u4ee5\u4ec1\u5fb7\u88ab\u63a8\u5d07\u4e3a\u7cbe\u795e\u9996\u9886\uff0c\u4ed9\u65cf\u5c55\u73b0\u7740\u4e00\u7247\u84ec\u52c3\u5411\u4e0a\u7684\u80dc\u666f\u3002\u7136\u800c\u96f7\u795e\u4e0e\u6c34\u795e\u7684\u7a81\u53d8\u8ba9\u4ed9\u65cf\u9677\u5165\u5185\u4e71\uff0c\u63a5\u7740\u9b54\u65cf\u7684\u5927\u4e3e\u8fdb\u653b\uff0c\u5c3d\u7ba1\u51fb\u8d25\u9b54\u519b\uff0c\u4ed9\u65cf\u4e5f\u906d\u53d7\u91cd\u521b\uff0c\u4f46\u662f\u4e0e\u5929\u5730\u5171\u5b58\u7684\u4ed9\u65cf\u6ca1\u6709\u5728\u4efb\u4f55\u56f0\u5883\u4e2d\u6cae\u4e27\u3002\u5982\u4eca\uff0c\u4ed9\u65cf\u5728\u5973\u5a32\u7684\u5e26\u9886\u4e0b\u6b63\u5728\u9010\u6b65\u8d70\u51fa\u56f0\u5883\u3002\u3002\u3002\u3002\u3002\u3002";
				break;
			case 1:
				description = "\u9b54\u65cf\u4e00\u76f4\u751f\u6d3b\u5728\u5929\u754c\u5357\u9762\uff0c\u5145\u6ee1\u5371\u673a\u7684\u6076\u52a3\u574f\u5883\u4e0d\u65ad\u5a01\u80c1\u7740\u9b54\u65cf\u7684\u751f\u5b58\uff0c\u4e3a\u4e86\u9b54\u65cf\u4e0d\u518d\u5728\u6b7b\u4ea1\u7684\u8fb9\u7f18\u6323\u624e\uff0c\u9b54\u738b\u6ce2\u65ec\u5e26\u9886\u9b54\u519b\u56db\u5904\u6740\u622e\u63a0\u593a\uff0c\u5728\u8fdb\u653b\u4ed9\u65cf\u65f6\uff0c\u4e0d\u654c\u4ed9\u65cf\u5927\u8d25\uff0c\u9000\u5b88\u4e07\u9b54\u6bbf\uff0c\u4f46\u83b7\u5f97\u4e86\u795e\u5668\u6697\u6cd5\u73e0\u3002\u53d7\u656c\u5949\u5728\u4e07\u9b54\u6bbf\u6697\u6cd5\u73e0\u7684\u90aa\u529b\u5f71\u54cd\uff0c\u9b54\u65cf\u53d8\u5f97\u66f4\u52a0\u66b4\u8650\uff0c\u5e76\u4e14\u5d07\u5c1a\u6b66\u529b\u3002\u5c3d\u7ba1\u9b54\u738b\u56e0\u5931\u53bb\u7075\u9b42\u800c\u6c89\u7761\uff0c\u9b54\u65cf\u5728\u957f\u8001\u9b3c\u8c37\u5b50\u5e26\u9886\u4e0b\uff0c\u6b63\u5728\u9010\u6b65\u6062\u590d\u5143\u6c14\uff0c\u7b49\u5f85\u65f6\u673a\u5230\u6765\uff0c\u9b54\u65cf\u5c06\u5148\u4e16\u754c\u4f38\u51fa\u5b83\u7684\u9b54\u624b\uff01";
				break;
				
			case 2:
				description = "\u5996\u65cf";
				break;
			default:
				description = "\u81ea\u76d8\u53e4\u521b\u4e16\u540e\uff0c\u4ed9\u65cf\u662f\u6700\u65e9\u5b58\u5728\u4e8e\u4e16\u95f4\u7684\u79cd\u65cf\uff0c\u5728\u5386\u53f2\u7684\u6d17\u9ad3\u4e0b\uff0c\u4ed9\u65cf\u9010\u6e10\u53d1\u5c55\u5f3a\u5927\uff0c\u540c\u65f6\u638c\u63e1\u4e86\u63a7\u5236\u5929\u5730\u4e07\u7269\u7684\u529b\u91cf\u3002\u539f\u59cb\u5929\u5c0a\u5973\u5a32\u4ee5\u4ec1\u5fb7\u88ab\u63a8\u5d07\u4e3a\u7cbe\u795e\u9996\u9886\uff0c\u4ed9\u65cf\u5c55\u73b0\u7740\u4e00\u7247\u84ec\u52c3\u5411\u4e0a\u7684\u80dc\u666f\u3002\u7136\u800c\u96f7\u795e\u4e0e\u6c34\u795e\u7684\u7a81\u53d8\u8ba9\u4ed9\u65cf\u9677\u5165\u5185\u4e71\uff0c\u63a5\u7740\u9b54\u65cf\u7684\u5927\u4e3e\u8fdb\u653b\uff0c\u5c3d\u7ba1\u51fb\u8d25\u9b54\u519b\uff0c\u4ed9\u65cf\u4e5f\u906d\u53d7\u91cd\u521b\uff0c\u4f46\u662f\u4e0e\u5929\u5730\u5171\u5b58\u7684\u4ed9\u65cf\u6ca1\u6709\u5728\u4efb\u4f55\u56f0\u5883\u4e2d\u6cae\u4e27\u3002\u5982\u4eca\uff0c\u4ed9\u65cf\u5728\u5973\u5a32\u7684\u5e26\u9886\u4e0b\u6b63\u5728\u9010\u6b65\u8d70\u51fa\u56f0\u5883\u3002\u3002\u3002\u3002\u3002\u3002";
				break;
		}
		// An empty text never replaces the panel contents.
		if (!description.equals(""))
		{
			ScrollTextPanel.setText(this.infoPanel, description);
		}
	}

	public final boolean handlePointerPressed(int x, int y)
	{
		// The rectangle is reset on each press, so it is set even when the constructor skipped it
		// on non-touch devices.
		this.buttonX = this.width - 71 >> 1;
		this.buttonY = this.backButton.getPosY();
		this.buttonWidth = 71;
		this.buttonHeight = 25;
		
		// Superclass handling comes first; only presses it leaves unconsumed reach the checks
		// below.
		if (super.handlePointerPressed(x, y))
		{
			return true;
		}
		
		if (this.backButton != null && this.backButton.overlaps(x, y, 0, 0))
		{
			this.gameActivity.showOverviewScene();
			return true;
		}
		// Confirm: race option 0 stores 0 and option 1 stores 1 in GameState.tick, gender option 2
		// stores 1 and option 3 stores 0 in GameState.lastMenu, and if neither of a pair is
		// highlighted the previous value stays. A name dialog limited to 6 then opens, and the
		// press still falls through to the checks below.
		if (this.leftSoftButton != null && this.leftSoftButton.overlaps(x, y, 0, 0))
		{
			if (((IconButton) this.options.elementAt(0)).isHighlighted())
			{
				GameState.tick = 0;
			}
			else if (((IconButton) this.options.elementAt(1)).isHighlighted())
			{
				GameState.tick = 1;
			}
			if (((IconButton) this.options.elementAt(2)).isHighlighted())
			{
				GameState.lastMenu = 1;
			}
			else if (((IconButton) this.options.elementAt(3)).isHighlighted())
			{
				GameState.lastMenu = 0;
			}
			InputForm inputForm;
			(inputForm = new InputForm("\u8f93\u5165\u540d\u5b57",
										"\u8f93\u5165\u4f60\u7684\u540d\u5b57(2~6\u4e2a\u5b57)", null, this, 6, 0, false, 
										null)).show();
		}
		// A tap on an option selects it, deselects its partner in the same row and refreshes the
		// description.
		for (int index = 0; index < this.options.size(); index++)
		{
			IconButton button;
			if ((button = (IconButton) this.options.elementAt(index)).overlaps(x, y, 0, 0))
			{
				if (index == 0)
				{
					button.setSelected(true);
					((IconButton) this.options.elementAt(1)).setSelected(false);
					this.updateDescription();
				}
				else if (index == 1)
				{
					button.setSelected(true);
					((IconButton) this.options.elementAt(0)).setSelected(false);
					this.updateDescription();
				}
				else if (index == 2)
				{
					button.setSelected(true);
					((IconButton) this.options.elementAt(3)).setSelected(false);
					this.updateDescription();
				}
				else if (index == 3)
				{
					button.setSelected(true);
					((IconButton) this.options.elementAt(2)).setSelected(false);
					this.updateDescription();
				}
			}
		}
		if (UiComponent.intersects(x, y, 0, 0, this.buttonX, this.buttonY, this.buttonWidth, this.buttonHeight))
		{
			this.infoPanel.scrollToNextPage();
		}
		// Every press that reaches here is reported as consumed, whether anything was hit or not.
		return true;
	}

	/**
	 * event.x carries the key code, and branches return once they act: soft keys first, FIRE or -2
	 * to confirm a row and move down, -3 and -4 to switch within a row, -1 to move up from gender
	 * to race, then the superclass, then confirmation via event.y 8 or the left soft key.
	 */
	public final boolean handleEvent(Point3 event)
	{
		// Events of type 32 are swallowed without any action.
		if (event.type == 32)
		{
			return true;
		}
		if (event.x == FrameWindow.KEY_RIGHT_SOFT)
		{
			// Right soft leaves only while it is the back button, but it is consumed either way.
			if (this.rightSoftButton == this.backButton)
			{
				this.gameActivity.showOverviewScene();
			}
			return true;
		}
		if (event.x == FrameWindow.KEY_FIRE)
		{
			// Confirming a race records it, moves focus to the remembered gender (option 2 the
			// first time) and clears the gender row's selected flags.
			if (this.getFocusedChild().equals(this.options.elementAt(0)) || this.getFocusedChild().equals(this.options.elementAt(1)))
			{
				this.lastRace = (IconButton) this.getFocusedChild();
				((IconButton) this.getFocusedChild()).setSelected(true);
				if (this.lastGender == null)
				{
					selectItem(this.options.elementAt(2));
				}
				else
				{
					selectItem(this.lastGender);
				}
				this.setGroupEnabled(false);
				return true;
			}
			// Confirming a gender records it and moves focus to the description panel.
			if (this.getFocusedChild().equals(this.options.elementAt(2)) || this.getFocusedChild().equals(this.options.elementAt(3)))
			{
				this.lastGender = (IconButton) this.getFocusedChild();
				((IconButton) this.getFocusedChild()).setSelected(true);
				selectItem(this.infoPanel);
				return true;
			}
		}
		// With only two buttons per row, -3 and -4 both swap between the pair and act the same;
		// race swaps also refresh the description.
		if (event.x == -4)
		{
			if (this.getFocusedChild().equals(this.options.elementAt(1)))
			{
				selectItem(this.options.elementAt(0));
				((IconButton) this.options.elementAt(0)).setSelected(true);
				((IconButton) this.options.elementAt(1)).setSelected(false);
				this.updateDescription();
				return true;
			}
			if (this.getFocusedChild().equals(this.options.elementAt(0)))
			{
				selectItem(this.options.elementAt(1));
				((IconButton) this.options.elementAt(1)).setSelected(true);
				((IconButton) this.options.elementAt(0)).setSelected(false);
				this.updateDescription();
				return true;
			}
		}
		if (event.x == -3)
		{
			if (this.getFocusedChild().equals(this.options.elementAt(0)))
			{
				selectItem(this.options.elementAt(1));
				((IconButton) this.options.elementAt(1)).setSelected(true);
				((IconButton) this.options.elementAt(0)).setSelected(false);
				this.updateDescription();
				return true;
			}
			if (this.getFocusedChild().equals(this.options.elementAt(1)))
			{
				selectItem(this.options.elementAt(0));
				((IconButton) this.options.elementAt(0)).setSelected(true);
				((IconButton) this.options.elementAt(1)).setSelected(false);
				this.updateDescription();
				return true;
			}
		}
		// -2 repeats the FIRE handling above.
		if (event.x == -2)
		{
			if (this.getFocusedChild().equals(this.options.elementAt(0)) || this.getFocusedChild().equals(this.options.elementAt(1)))
			{
				this.lastRace = (IconButton) this.getFocusedChild();
				((IconButton) this.getFocusedChild()).setSelected(true);
				if (this.lastGender == null)
				{
					selectItem(this.options.elementAt(2));
				}
				else
				{
					selectItem(this.lastGender);
				}
				this.setGroupEnabled(false);
				return true;
			}
			if (this.getFocusedChild().equals(this.options.elementAt(2)) || this.getFocusedChild().equals(this.options.elementAt(3)))
			{
				this.lastGender = (IconButton) this.getFocusedChild();
				((IconButton) this.getFocusedChild()).setSelected(true);
				selectItem(this.infoPanel);
				return true;
			}
		}
		// Gender row swap, with no description refresh because the text depends only on the race.
		if (event.x == -4)
		{
			if (this.getFocusedChild().equals(this.options.elementAt(3)))
			{
				selectItem(this.options.elementAt(2));
				((IconButton) this.options.elementAt(2)).setSelected(true);
				((IconButton) this.options.elementAt(3)).setSelected(false);
				return true;
			}
			if (this.getFocusedChild().equals(this.options.elementAt(2)))
			{
				selectItem(this.options.elementAt(3));
				((IconButton) this.options.elementAt(2)).setSelected(false);
				((IconButton) this.options.elementAt(3)).setSelected(true);
				return true;
			}
		}
		if (event.x == -3)
		{
			if (this.getFocusedChild().equals(this.options.elementAt(2)))
			{
				selectItem(this.options.elementAt(3));
				((IconButton) this.options.elementAt(2)).setSelected(false);
				((IconButton) this.options.elementAt(3)).setSelected(true);
				return true;
			}
			if (this.getFocusedChild().equals(this.options.elementAt(3)))
			{
				selectItem(this.options.elementAt(2));
				((IconButton) this.options.elementAt(2)).setSelected(true);
				((IconButton) this.options.elementAt(3)).setSelected(false);
				return true;
			}
		}
		// Moving up from the gender row records it, returns focus to the remembered race (option 0
		// the first time) and clears the race row's selected flags.
		if (event.x == -1)
		{
			if (this.getFocusedChild().equals(this.options.elementAt(2)) || this.getFocusedChild().equals(this.options.elementAt(3)))
			{
				this.lastGender = (IconButton) this.getFocusedChild();
				((IconButton) this.getFocusedChild()).setSelected(true);
				if (this.lastRace == null)
				{
					selectItem(this.options.elementAt(0));
				}
				else
				{
					selectItem(this.lastRace);
				}
				this.setGroupEnabled(true);
				return true;
			}
		}
		// While the panel has focus, -3 and -4 are refused before the superclass can treat them.
		if (this.getFocusedChild().equals(this.infoPanel))
		{
			if (event.x == -3)
			{
				return false;
			}
			if (event.x == -4)
			{
				return false;
			}
		}
		// After the superclass moves focus, the description follows the new race unless the panel
		// took focus.
		if (super.handleEvent(event))
		{
			if (!this.getFocusedChild().equals(this.infoPanel))
			{
				this.updateDescription();
			}
			return true;
		}
		// A -1 on the panel that the superclass left unhandled returns focus to the gender row,
		// then continues to the checks below.
		if (event.x == -1 && this.getFocusedChild().equals(this.infoPanel))
		{
			if (this.lastGender == null)
			{
				selectItem(this.options.elementAt(2));
			}
			else
			{
				selectItem(this.lastGender);
			}
			this.setGroupEnabled(false);
		}
		// Only event.y 8 or the left soft key go on to confirm; anything else is reported
		// unhandled.
		if (event.y != 8)
		{
			if (event.x != FrameWindow.KEY_LEFT_SOFT)
			{
				return false;
			}
		}
		// Same mapping as the touch confirm: race into GameState.tick, and gender into
		// GameState.lastMenu with option 2 as 1 and option 3 as 0.
		if (((IconButton) this.options.elementAt(0)).isHighlighted())
		{
			GameState.tick = 0;
		}
		else if (((IconButton) this.options.elementAt(1)).isHighlighted())
		{
			GameState.tick = 1;
		}
		if (((IconButton) this.options.elementAt(2)).isHighlighted())
		{
			GameState.lastMenu = 1;
		}
		else if (((IconButton) this.options.elementAt(3)).isHighlighted())
		{
			GameState.lastMenu = 0;
		}
		InputForm inputForm;
		(inputForm = new InputForm("\u8f93\u5165\u540d\u5b57",
									"\u8f93\u5165\u4f60\u7684\u540d\u5b57(2~6\u4e2a\u5b57)", null, this, 6, 0, false, 
									null)).show();
		// Returns false even after opening the name dialog.
		return false;
	}

	/**
	 * Receives the entered name, stores it in GameState.pendingText, then sends the create-role
	 * request.
	 */
	public final void onInput(String playerName)
	{
		GameState.pendingText = playerName;
		PacketHandler.sendCreateRole();
	}

	public final boolean handleKey(int keyCode, byte keyFlags)
	{
		// Only codes the superclass leaves unhandled reach the switch.
		if (super.handleKey(keyCode, keyFlags))
		{
			return true;
		}
		switch (keyCode)
		{
			// Code 13: with GameState.loggedIn set, adds GameState.currentScreen to the role list
			// when it is non-null, returns to the role list and clears loggedIn. Otherwise it
			// shows an alert built with GameState.serverAddress.
			case 13:
				if (GameState.loggedIn)
				{
					RoleListScene roleList = ((LoginForm) this.parentScreen).getOverviewScene();
					if (GameState.currentScreen != null)
					{
						roleList.addRole(GameState.currentScreen);
					}
					((LoginForm) this.parentScreen).showOverviewScene();
					GameState.loggedIn = false;
				}
				else
				{
					new AlertDialog(this, GameState.serverAddress);
				}
				return true;
			default:
				return false;
		}
	}

	/**
	 * Static accessor that lets other classes reach a given screen's description panel.
	 */
	static ScrollTextPanel getInfoPanel(CreateRoleScreen screen)
	{
		return screen.infoPanel;
	}
}
