/*
 * Keeps the player's unspent ability points, a server info string and two arrays of formatted
 * attack and defence lines, all held in one lazily created instance. sendRequest builds a request
 * packet stamped with the player's cid. handlePacket decodes the reply by its message type, copies
 * the five base stats into GameState.playerData.dataStore and rebuilds the display lines. After a
 * successful 263 or 267 reply it calls sendCommand(0, 0), and after a successful 264 reply it
 * calls sendCommand(2, 0). The getters return the last decoded values, which stay null or zero
 * until a matching reply has arrived.
 */
package unnamed;

public final class PlayerAttributes extends PacketHandler3 {
	/**
	 * Created on the first getInstance call and kept from then on; the private constructor leaves
	 * getInstance as the only way to obtain it.
	 */
	private static PlayerAttributes instance;
	private int abilityPoints;
	private String info;
	private String[] attackTexts;
	private String[] defenseTexts;

	private PlayerAttributes() {
	}

	public static PlayerAttributes getInstance() {
		if (instance == null) {
			instance = new PlayerAttributes();
		}
		return instance;
	}

	// 申请消息
	public final void sendRequest(final int n, final int[] array) {
		// n selects the request: 0 sends type 263 with five stat increments from array[0..4] in
		// the order STR, INT, VIT, AGI, WPR; 1 sends type 262 with no parameters; 3 sends type
		// 267. Any other n, including 2, sends nothing, and array is read only when n is 0.
		switch (n) {
		case 0: {
			final PacketEncoder encoder;
			(encoder = new PacketEncoder()).msgType = 263;
			// The player's cid goes in the sequence field of every request, so
			// GameState.playerData.info must be loaded before any request is sent.
			encoder.seqNo = GameState.playerData.info.cid;
			encoder.params.put("incSTR", new Integer(array[0]));
			encoder.params.put("incINT", new Integer(array[1]));
			encoder.params.put("incVIT", new Integer(array[2]));
			encoder.params.put("incAGI", new Integer(array[3]));
			encoder.params.put("incWPR", new Integer(array[4]));
			PacketHandler.sendMessage(encoder, 64, encoder.msgType);
			break;
		}
		case 1: {
			final PacketEncoder encoder2;
			(encoder2 = new PacketEncoder()).msgType = 262;
			encoder2.seqNo = GameState.playerData.info.cid;
			PacketHandler.sendMessage(encoder2, 64, encoder2.msgType);
			break;
		}
		case 3: {
			final PacketEncoder encoder3;
			(encoder3 = new PacketEncoder()).msgType = 267;
			encoder3.seqNo = GameState.playerData.info.cid;
			// Unlike the two cases above, this uses the two-argument sendMessage and does not pass
			// the message type.
			PacketHandler.sendMessage(encoder3, 64);
			break;
		}
		}
	}

	// 接受消息
	public final boolean handlePacket(final int n, final byte[] array) {
		// Returns true for the four message types handled below and false for any other, without
		// decoding the bytes in that case.
		switch (n) {
			// 发送 详细的属性信息 后的返回 
		case 262: {
			final PacketDecoder decoder;
			(decoder = new PacketDecoder()).decode(array, array.length, 0);
			// abilityPoints is read before the flags check, so a 262 reply updates it even when
			// flags is -1; the 263 and 267 replies read it only on success.
			this.abilityPoints = (int) decoder.values.get("abilityPoints");
			if (decoder.flags != -1) {
				// Each stat arrives as an Integer and is narrowed with shortValue, which keeps
				// only the low 16 bits: 70000 would become 4464.
				GameState.playerData.dataStore.attackPower = ((Integer) decoder.values.get("STR")).shortValue();
				GameState.playerData.dataStore.defensePower = ((Integer) decoder.values.get("AGI")).shortValue();
				GameState.playerData.dataStore.hitRate = ((Integer) decoder.values.get("VIT")).shortValue();
				GameState.playerData.dataStore.dodgeRate = ((Integer) decoder.values.get("WPR")).shortValue();
				GameState.playerData.dataStore.critRate = ((Integer) decoder.values.get("INT")).shortValue();
				// Lines are built by string concatenation, e.g. minATK 12 and maxATK 30 give
				// 物攻:12-30. coefficient is cast to String, so the reply must carry it as a string.
				this.attackTexts = new String[] { "物攻:" + decoder.values.get("minATK") + "-" + decoder.values.get("maxATK"),
						"法伤:" + decoder.values.get("minMATK") + "-" + decoder.values.get("maxMATK"),
						"攻速:" + (String) decoder.values.get("coefficient"), "命中:" + decoder.values.get("HIT"),
						"暴击:" + decoder.values.get("CRI") + "%" };
				this.defenseTexts = new String[] { "防御:" + decoder.values.get("DEF"), "抗性:" + decoder.values.get("MDEF"),
						"闪避:" + decoder.values.get("AAR") + "%", "抵抗:" + decoder.values.get("SAR") + "%" };

				// isNewPlayer is true only when the reply holds 1. The view is opened only while a
				// game screen instance exists; otherwise the stats are stored silently.
				final boolean isNewPlayer = (int) decoder.values.get("isNewPlayer") == 1;
				final MmoGameScreen screen;
				if ((screen = MmoGameScreen.getInstance()) != null) {
					new PlayerAbilityView(screen, isNewPlayer);
				}
			}
			System.out.println("\u83b7\u53d6\u8be6\u7ec6\u7684\u5c5e\u6027\u4fe1\u606f..................");
			break;
		}
		case 263: {
			final PacketDecoder decoder2;
			(decoder2 = new PacketDecoder()).decode(array, array.length, 0);
			if (decoder2.flags != -1) {
				this.abilityPoints = (int) decoder2.values.get("abilityPoints");
				GameState.playerData.dataStore.maxHp = (int) decoder2.values.get("hp");
				GameState.playerData.dataStore.hp = (int) decoder2.values.get("mp");
				GameState.playerData.dataStore.hpCap = (int) decoder2.values.get("maxHp");
				GameState.playerData.dataStore.hpLimit = (int) decoder2.values.get("maxMp");
				GameState.playerData.dataStore.attackPower = ((Integer) decoder2.values.get("STR")).shortValue();
				GameState.playerData.dataStore.defensePower = ((Integer) decoder2.values.get("AGI")).shortValue();
				GameState.playerData.dataStore.hitRate = ((Integer) decoder2.values.get("VIT")).shortValue();
				GameState.playerData.dataStore.dodgeRate = ((Integer) decoder2.values.get("WPR")).shortValue();
				GameState.playerData.dataStore.critRate = ((Integer) decoder2.values.get("INT")).shortValue();
				this.attackTexts = new String[] { "物攻:" + decoder2.values.get("minATK") + "-" + decoder2.values.get("maxATK"),
						"法伤:" + decoder2.values.get("minMATK") + "-" + decoder2.values.get("maxMATK"),
						"攻速:" + (String) decoder2.values.get("coefficient"), "命中:" + decoder2.values.get("HIT"),
						"暴击:" + decoder2.values.get("CRI") + "%" };
				this.defenseTexts = new String[] { "防御:" + decoder2.values.get("DEF"), "抗性:" + decoder2.values.get("MDEF"),
						"闪避:" + decoder2.values.get("AAR") + "%", "抵抗:" + decoder2.values.get("SAR") + "%" };
				// Issued only after all fields above are stored, so the stored values are already
				// updated when it runs.
				PacketHandler3.sendCommand(0, (byte) 0);
			}
			System.out.println("\u63d0\u5347\u7684\u5c5e\u6027\u4fe1\u606f..................");
			break;
		}
		case 264: {
			final PacketDecoder decoder3;
			(decoder3 = new PacketDecoder()).decode(array, array.length, 0);
			// A failed reply (flags -1) leaves info unchanged and issues no command.
			if (decoder3.flags == -1) {
				break;
			}
			this.info = (String) decoder3.values.get("info");
			PacketHandler3.sendCommand(2, (byte) 0);
			break;
		}
		case 267: {
			final PacketDecoder decoder4;
			(decoder4 = new PacketDecoder()).decode(array, array.length, 0);
			if (decoder4.flags != -1) {
				this.abilityPoints = (int) decoder4.values.get("abilityPoints");
				GameState.playerData.dataStore.maxHp = (int) decoder4.values.get("hp");
				GameState.playerData.dataStore.hp = (int) decoder4.values.get("mp");
				GameState.playerData.dataStore.hpCap = (int) decoder4.values.get("maxHp");
				GameState.playerData.dataStore.hpLimit = (int) decoder4.values.get("maxMp");
				GameState.playerData.dataStore.attackPower = ((Integer) decoder4.values.get("STR")).shortValue();
				GameState.playerData.dataStore.defensePower = ((Integer) decoder4.values.get("AGI")).shortValue();
				GameState.playerData.dataStore.hitRate = ((Integer) decoder4.values.get("VIT")).shortValue();
				GameState.playerData.dataStore.dodgeRate = ((Integer) decoder4.values.get("WPR")).shortValue();
				GameState.playerData.dataStore.critRate = ((Integer) decoder4.values.get("INT")).shortValue();
				this.attackTexts = new String[] { "物攻:" + decoder4.values.get("minATK") + "-" + decoder4.values.get("maxATK"),
						"法伤:" + decoder4.values.get("minMATK") + "-" + decoder4.values.get("maxMATK"),
						"攻速:" + (String) decoder4.values.get("coefficient"), "命中:" + decoder4.values.get("HIT"),
						"暴击:" + decoder4.values.get("CRI") + "%" };
				this.defenseTexts = new String[] { "防御:" + decoder4.values.get("DEF"), "抗性:" + decoder4.values.get("MDEF"),
						"闪避:" + decoder4.values.get("AAR") + "%", "抵抗:" + decoder4.values.get("SAR") + "%" };
				PacketHandler3.sendCommand(0, (byte) 0);
			}
			// The message is shown whether or not flags is -1, so the server text reaches the
			// player on failure as well. This needs a live MmoGameScreen instance.
			MmoGameScreen.getInstance()
					.showMessage(6, (String) decoder4.values.get("msg"));
			break;
		}
		default: {
			return false;
		}
		}
		return true;
	}

	public final int getAbilityPoints() {
		return this.abilityPoints;
	}

	public final String getInfo() {
		return this.info;
	}

	/**
	 * Returns the stored array itself rather than a copy; it is null until a 262, 263 or 267 reply
	 * succeeds.
	 */
	public final String[] getAttackTexts() {
		return this.attackTexts;
	}

	public final String[] getDefenseTexts() {
		return this.defenseTexts;
	}
}
