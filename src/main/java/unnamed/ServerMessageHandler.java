/*
 * A lazily created singleton that turns menu commands and two server packet types into client
 * actions. For group 8000, handleCommand opens a nickname, password or redeem-code form for three
 * fixed codes, and otherwise forwards both values to PacketHandler.sendNpcType. Group 8001 sends
 * an NPC purchase. handlePacket decodes types 668 and 672 with PacketDecoder and acts only when
 * flags is not -1.
 */
package unnamed;

import java.util.Vector;

public final class ServerMessageHandler extends PacketHandler3 {
	private static ServerMessageHandler instance;

	public static ServerMessageHandler getInstance() {
		if (instance == null) {
			instance = new ServerMessageHandler();
		}
		return instance;
	}

	public final void handleCommand(final int n, final int n2, final int n3) {
		switch (n) {
		case 8000: {
			final int n4 = n3;
			final int n5 = n2;
			switch (n4) {
			case 679: {
				new NickNameForm().open();
				break;
			}
			case 15: {
				new ChangePasswordForm().show();
				break;
			}
			case 2013: {
				new InputForm("兑换码", "输入兑换码:", new TextMessageListener(this), 20)
						.show();
				break;
			}
			default: {
				PacketHandler.sendNpcType(n5, n4);
				break;
			}
			}
			return;
		}
		case 8001: {
			PacketHandler.sendNpcBuy(n2, n3);
			return;
		}
		}
	}

	public final boolean handlePacket(final int n, final byte[] array) {
		switch (n) {
		case 668: {
			final PacketDecoder decoder;
			(decoder = new PacketDecoder()).decode(array, array.length, 0);
			if (decoder.flags != -1) {
				// Stores the quest list, then opens the NPC task view only if the NPC with
				// GameState.npcId is found.
				GameState.questList = (Vector) decoder.values.get("list");
				final SpriteSlot byId;
				if ((byId = MmoGameScreen.getInstance().getNpcManager()
						.findById(GameState.npcId)) != null) {
					new NpcTaskView(MmoGameScreen.getInstance(), byId, (byte) 1);
				}
			}
			// Returns true for 668 and 672 even when flags is -1, and false for any other type.
			return true;
		}
		case 672: {
			final PacketDecoder decoder2;
			(decoder2 = new PacketDecoder()).decode(array, array.length, 0);
			if (decoder2.flags != -1) {
				final String s = (String) decoder2.values.get("msg");
				final String s2 = (String) decoder2.values.get("playerChange");
				MmoGameScreen.getInstance().showMessage(6, s);
				MmoGameScreen.getInstance().hero.applyStats(s2);
			}
			return true;
		}
		default: {
			return false;
		}
		}
	}
}
