/*
 * Takes decoded server packets and keeps chat history. Type 412 carries a chat entry, which is
 * wrapped and stored through addMessage; type 414 is handed to the topmost tabbed list on screen.
 * addMessage appends to the combined list and, by icon type 2 to 4, to one matching channel list.
 * Non-type-4 messages also go to MessageManager. Each ChatMessageView in the topmost
 * TabbedOptionList is then told about the new message.
 */
package unnamed;

public final class ChatManager extends PacketHandler3 {
	private Catalog allMessages = new Catalog();

	private Catalog channelTwo = new Catalog();

	private Catalog channelThree = new Catalog();
	
	private Catalog channelFour = new Catalog();
	
	/**
	 * Returns true for types 412 and 414 so the caller knows the packet was consumed; any other
	 * type returns false.
	 */
	public final boolean handlePacket(int type, byte[] v)
	{
		PacketDecoder decoder;
		ChatInfo chatInfo;
		TabbedOptionList mmsgui2;

		switch (type) {
		case 412: // 0x19C
			decoder = new PacketDecoder();
			// Decodes the whole payload from offset 0; the chat entry is then read from the
			// decoder's "chat" key.
			decoder.decode(v, v.length, 0);
			chatInfo = (ChatInfo) decoder.values.get("chat");
 			ChatMessage messageInfo = new ChatMessage(chatInfo);
			addMessage(messageInfo);
			
			return true;
		
		case 414: // 0x19E
			decoder = new PacketDecoder();
			decoder.decode(v, v.length, 0);
			MmoGameScreen mmoGame = MmoGameScreen.getInstance();
			UiComponent obj;
			// The 414 payload is only used when the last sub-component is a TabbedOptionList;
			// otherwise it is decoded and dropped but still reported as handled.
			if ((obj = mmoGame.getLastSubComponent()) != null
					&& (obj instanceof TabbedOptionList)) {
				mmsgui2 = (TabbedOptionList) obj;
				mmsgui2.dispatchTouch(decoder);
			}
			return true;
		}
		return false;
	}
	
	public final void addMessage(ChatMessage message)
	{
		boolean allTrimmed = false;
		boolean needRefresh = false;
		// Each list keeps at most 30 messages; the oldest one is dropped first
		if (allMessages.size() >= 30) {
			allMessages.removeAt(0);
			allTrimmed = true;
		}
		allMessages.add(message);
		// Type 4 messages are stored only here and in channelFour, never in MessageManager.
		if (message.getIconType() != 4) {
			MessageManager.getInstance().addMessage(message);
		}

		switch (message.getIconType()) {
		// Type 1 and unknown types land only in allMessages.
		case 1:
			break;
		case 2:
			if (channelTwo.size() >= 30) {
				channelTwo.removeAt(0);
				needRefresh = true;
			}
			channelTwo.add(message);
			break;
		case 3:
			if (channelThree.size() >= 30) {
				channelThree.removeAt(0);
				needRefresh = true;
			}
			channelThree.add(message);
			break;
		case 4:
			if(channelFour.size() >= 30) {
				channelFour.removeAt(0);
				needRefresh = true;
			}
			channelFour.add(message);
			break;
		default:
		}
		UiComponent temp;
		ChatBaseView[] items;
		if ((temp = MmoGameScreen.getInstance().getLastSubComponent()) instanceof TabbedOptionList
				&& (items = ((TabbedOptionList) temp).getItems()) != null
				&& items.length != 0) {
			for (int i = 0; i < items.length; ++i) {
				if (items[i] instanceof ChatMessageView) {
					ChatMessageView view = (ChatMessageView) items[i];
					// The flag is true when any list lost its oldest entry, for example when the
					// 31st message evicted index 0.
					view.addMessage(message, allTrimmed || needRefresh);
				}
			}
		}
	}
	
	public final Catalog getAllMessages()
	{
		return allMessages;
	}
	
	public final Catalog getChannelTwo() 
	{
		return channelTwo;
	}
	
	public final Catalog getChannelThree() 
	{
		return channelThree;
	}
	
	public final Catalog getChannelFour() 
	{
		return channelFour;
	}

}
