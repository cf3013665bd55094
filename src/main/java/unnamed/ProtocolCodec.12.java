package unnamed;
import java.util.Hashtable;
import java.util.Vector;

// This file is an excerpt of the class ProtocolCodec. It holds the encode and decode handlers
// for shop, secretary, charge-up, instance and activity messages. Members declared elsewhere
// that this part uses:
//   public static int decodeInt(byte[] buf, int offset)
//   public static void encodeInt(byte[] buf, int value, int offset)
//   public static DecodeResult decodeStr(byte[] buf, int remaining, int offset)
//   public static int encodeStr(byte[] buf, String text, int remaining, int offset)
//   public static short decodeShort(byte[] buf, int offset)
public class ProtocolCodec {

	/**
	 * Decodes a single int32 gold. oldsize is the number of bytes readable from start. The method
	 * returns 4, or throws GameException when fewer than 4 bytes remain.
	 */
	public static int decodeShopBuySC(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 gold
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:ShopBuySC Decode fail: buffer is too short");
			int gold=decodeInt(buf,start);
			table.put("gold",new Integer(gold));
			allconsume+=result.consumed;

		return allconsume;
	}

	/**
	 * Writes resID as one int32. The table must map "resID" to an Integer: a missing key gives a
	 * NullPointerException at intValue, and another type gives a ClassCastException.
	 */
	public static int encodeShopAddFavoritesCS(byte[]buf,int oldsize,int start,Hashtable table){
		int resID=((Integer)(table.get("resID"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 resID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:ShopAddFavoritesCS Encode fail: buffer is too short");
			// This is the only field, so start is not moved. The caller advances by the returned
			// 4.
			encodeInt(buf, resID, start);
			allconsume+=result.consumed;
			size-=result.consumed;

		return allconsume;
	}

	public static int encodeShopRemoveFavoritesCS(byte[]buf,int oldsize,int start,Hashtable table){
		int resID=((Integer)(table.get("resID"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 resID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:ShopRemoveFavoritesCS Encode fail: buffer is too short");
			encodeInt(buf, resID, start);
			allconsume+=result.consumed;
			size-=result.consumed;

		return allconsume;
	}

	/**
	 * Layout is one count byte followed by that many ShopItem records, each of variable length. A
	 * count of 0 gives an empty Vector and a total of 1 byte.
	 */
	public static int decodeShopFavoritesSC(byte[]buf,int oldsize,int start,Hashtable table){
		Vector favorites=new Vector();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;

		//int8 count	
		result.consumed=1;
		if(result.consumed>size)
			throw new GameException("DemoServerInterface:ShopFavoritesSC Decode fail: buffer is too short");	
		// The count is a signed byte, so a wire value of 0x80 or above reads as negative and the
		// loop adds no items.
		byte count=((byte[])buf)[start]; 
		start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	

		favorites.removeAllElements();
		for(int i=0;i<count;i++)
		{	ShopItem tmp_ls_ShopItem=new ShopItem();
			// Each item is given the bytes left after the earlier items, and its returned length
			// moves start on to the next record.
			result.consumed=tmp_ls_ShopItem.decode(buf,size,start);
			favorites.addElement(tmp_ls_ShopItem);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
		}

		// The table is written only after every read has succeeded, so a thrown GameException
		// leaves the table unchanged. Every decoder here follows this order.
		table.put("favorites",favorites);
		return allconsume;
	}

	/**
	 * Same layout as ShopFavoritesSC: one count byte, then ShopItem records, stored under
	 * "lastBuy".
	 */
	public static int decodeShopLastBuySC(byte[]buf,int oldsize,int start,Hashtable table){
		Vector lastBuy=new Vector();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;

		//int8 count	
		result.consumed=1;
		if(result.consumed>size)
			throw new GameException("DemoServerInterface:ShopLastBuySC Decode fail: buffer is too short");	
		byte count=((byte[])buf)[start]; 
		start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	

		lastBuy.removeAllElements();
		for(int i=0;i<count;i++)
		{	ShopItem tmp_ls_ShopItem=new ShopItem();
			result.consumed=tmp_ls_ShopItem.decode(buf,size,start);
			lastBuy.addElement(tmp_ls_ShopItem);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
		}

		table.put("lastBuy",lastBuy);
		return allconsume;
	}

	/**
	 * Writes resID as one int32. The request is 4 bytes in total.
	 */
	public static int encodeShopReadItemInfoCS(byte[]buf,int oldsize,int start,Hashtable table){
		int resID=((Integer)(table.get("resID"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 resID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:ShopReadItemInfoCS Encode fail: buffer is too short");
			encodeInt(buf, resID, start);
			allconsume+=result.consumed;
			size-=result.consumed;

		return allconsume;
	}

	/**
	 * Layout is an int32 resID followed by a string. The string starts 4 bytes after start.
	 */
	public static int decodeShopReadItemInfoSC(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 resID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:ShopReadItemInfoSC Decode fail: buffer is too short");
			int resID=decodeInt(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	
//STRING info 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String info=result.value; 
			table.put("resID",new Integer(resID));
			table.put("info",info);
		return allconsume;
	}

	/**
	 * Decodes one string stored under "warning". StatusMessage, NoticeMessage and ErrorMessage
	 * have the same shape but store the string under "msg".
	 */
	public static int decodeWarning(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//STRING warning 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String warning=result.value; 
			table.put("warning",warning);
		return allconsume;
	}

	/**
	 * Writes eight int32 values in a fixed order, then the series string. The fixed part is 8 × 4
	 * = 32 bytes, so the total is 32 plus what encodeStr writes. All nine keys must be present,
	 * with Integer values for the eight numbers.
	 */
	public static int encodeLogoutCS(byte[]buf,int oldsize,int start,Hashtable table){
		int minTime=((Integer)(table.get("minTime"))).intValue();
		int maxTime=((Integer)(table.get("maxTime"))).intValue();
		int avgTime=((Integer)(table.get("avgTime"))).intValue();
		int runTime=((Integer)(table.get("runTime"))).intValue();
		int exCount=((Integer)(table.get("exCount"))).intValue();
		int minFPS=((Integer)(table.get("minFPS"))).intValue();
		int maxFPS=((Integer)(table.get("maxFPS"))).intValue();
		int avgFPS=((Integer)(table.get("avgFPS"))).intValue();
		String series=(String)table.get("series");
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 minTime
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:LogoutCS Encode fail: buffer is too short");
			// Each int field checks its own 4 bytes against the shrinking size. A buffer of 20
			// bytes therefore fails at the sixth field, after five fields have already been
			// written into buf.
			encodeInt(buf, minTime, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 maxTime
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:LogoutCS Encode fail: buffer is too short");
			encodeInt(buf, maxTime, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 avgTime
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:LogoutCS Encode fail: buffer is too short");
			encodeInt(buf, avgTime, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 runTime
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:LogoutCS Encode fail: buffer is too short");
			encodeInt(buf, runTime, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 exCount
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:LogoutCS Encode fail: buffer is too short");
			encodeInt(buf, exCount, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 minFPS
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:LogoutCS Encode fail: buffer is too short");
			encodeInt(buf, minFPS, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 maxFPS
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:LogoutCS Encode fail: buffer is too short");
			encodeInt(buf, maxFPS, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 avgFPS
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:LogoutCS Encode fail: buffer is too short");
			encodeInt(buf, avgFPS, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//STRING series
			result.consumed=encodeStr(buf, series, size,start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
		return allconsume;
	}

	/**
	 * Layout is one count byte, then that many SecretaryData records, stored under "list".
	 */
	public static int decodeOpenSecretarySC(byte[]buf,int oldsize,int start,Hashtable table){
		Vector list=new Vector();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;

		//int8 count	
		result.consumed=1;
		if(result.consumed>size)
			throw new GameException("DemoServerInterface:OpenSecretarySC Decode fail: buffer is too short");	
		byte count=((byte[])buf)[start]; 
		start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	

		list.removeAllElements();
		for(int i=0;i<count;i++)
		{	SecretaryData tmp_ls_SecretaryData=new SecretaryData();
			result.consumed=tmp_ls_SecretaryData.decode(buf,size,start);
			list.addElement(tmp_ls_SecretaryData);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
		}

		table.put("list",list);
		return allconsume;
	}

	public static int decodeStatusMessage(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//STRING msg 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String msg=result.value; 
			table.put("msg",msg);
		return allconsume;
	}

	/**
	 * Two strings are read back to back. curStep begins where script ended, so swapping the two
	 * reads would misparse both.
	 */
	public static int decodeScriptStep(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//STRING script 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String script=result.value; 
//STRING curStep 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String curStep=result.value; 
			table.put("script",script);
			table.put("curStep",curStep);
		return allconsume;
	}

	/**
	 * Writes the event as one int32, 4 bytes in total.
	 */
	public static int encodeDoEventCS(byte[]buf,int oldsize,int start,Hashtable table){
		int event=((Integer)(table.get("event"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 event
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:DoEventCS Encode fail: buffer is too short");
			encodeInt(buf, event, start);
			allconsume+=result.consumed;
			size-=result.consumed;

		return allconsume;
	}

	/**
	 * Three shorts, 6 bytes in total. Each is widened from a signed short, so the stored Integers
	 * range from -32768 to 32767.
	 */
	public static int decodeGoToNotifySC(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//short mapID 
			result.consumed=2;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:GoToNotifySC Decode fail: buffer is too short");
			int mapID=decodeShort(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
//short posX 
			result.consumed=2;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:GoToNotifySC Decode fail: buffer is too short");
			int posX=decodeShort(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
//short posY 
			result.consumed=2;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:GoToNotifySC Decode fail: buffer is too short");
			int posY=decodeShort(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
			table.put("mapID",new Integer(mapID));
			table.put("posX",new Integer(posX));
			table.put("posY",new Integer(posY));
		return allconsume;
	}

	/**
	 * The body is the info string only. The return value is exactly what encodeStr reports.
	 */
	public static int encodeInfo(byte[]buf,int oldsize,int start,Hashtable table){
		String info=(String)table.get("info");
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//STRING info
			result.consumed=encodeStr(buf, info, size,start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
		return allconsume;
	}

	public static int decodeNoticeMessage(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//STRING msg 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String msg=result.value; 
			table.put("msg",msg);
		return allconsume;
	}

	/**
	 * Body size for messages that carry no fields: nothing is read or written.
	 */
	public static int emptySize(){
		new DecodeResult();
		return 0;
	}

	public static int decodeErrorMessage(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//STRING msg 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String msg=result.value; 
			table.put("msg",msg);
		return allconsume;
	}

	/**
	 * Layout is int8 type, string time, int32 dataIndex, int8 dataSize. That is 1 + 4 + 1 = 6
	 * fixed bytes plus the encoded string.
	 */
	public static int encodeQueryChargeUpRecordCS(byte[]buf,int oldsize,int start,Hashtable table){
		// The byte cast keeps only the low 8 bits. For example, an Integer of 300 is sent as 44.
		byte type=(byte)((Integer)(table.get("type"))).intValue();
		String time=(String)table.get("time");
		int dataIndex=((Integer)(table.get("dataIndex"))).intValue();
		byte dataSize=(byte)((Integer)(table.get("dataSize"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int8 type
		result.consumed=1;
		if(result.consumed>size) 
			throw new GameException("DemoServerInterface:QueryChargeUpRecordCS Encode fail: buffer is too short");
			// The cast check runs after the size check, so a full buffer throws before buf is
			// touched for this field.
			buf[start]=(byte)type;
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//STRING time
			result.consumed=encodeStr(buf, time, size,start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 dataIndex
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:QueryChargeUpRecordCS Encode fail: buffer is too short");
			encodeInt(buf, dataIndex, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int8 dataSize
		result.consumed=1;
		if(result.consumed>size) 
			throw new GameException("DemoServerInterface:QueryChargeUpRecordCS Encode fail: buffer is too short");
			buf[start]=(byte)dataSize;
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;

		return allconsume;
	}

	/**
	 * Layout is int8 type, string time, int32 dataIndex, an int8 count, that many strings, then a
	 * string msg. The record count comes from the wire, not from any dataSize sent in the request.
	 */
	public static int decodeQueryChargeUpRecordSC(byte[]buf,int oldsize,int start,Hashtable table){
		Vector data=new Vector();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int8 type 
			result.consumed=1;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:QueryChargeUpRecordSC Decode fail: buffer is too short");
			byte type=buf[start];
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
//STRING time 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String time=result.value; 
//int32 dataIndex 
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:QueryChargeUpRecordSC Decode fail: buffer is too short");
			int dataIndex=decodeInt(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	
		//int8 count	
		result.consumed=1;
		if(result.consumed>size)
			throw new GameException("DemoServerInterface:QueryChargeUpRecordSC Decode fail: buffer is too short");	
		// This count is also a signed byte. A value of 0x80 or above reads as negative, leaves
		// data empty, and decoding moves straight on to msg.
		byte count=((byte[])buf)[start]; 
		start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	

		String tmp_ls_String=null;
		data.removeAllElements();
		for(int i=0;i<count;i++)
		{	result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			tmp_ls_String=result.value; data.addElement(tmp_ls_String);
		}

//STRING msg 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String msg=result.value; 
			// type is stored from a signed byte, so a wire value of 0xFF comes back as -1.
			table.put("type",new Integer(type));
			table.put("time",time);
			table.put("dataIndex",new Integer(dataIndex));
			table.put("data",data);
			table.put("msg",msg);
		return allconsume;
	}

	/**
	 * Same fields as QueryChargeUpRecordCS with queryType appended last. That is 7 fixed bytes
	 * plus the encoded string.
	 */
	public static int encodeQueryDetailReqCS(byte[]buf,int oldsize,int start,Hashtable table){
		byte type=(byte)((Integer)(table.get("type"))).intValue();
		String time=(String)table.get("time");
		int dataIndex=((Integer)(table.get("dataIndex"))).intValue();
		byte dataSize=(byte)((Integer)(table.get("dataSize"))).intValue();
		byte queryType=(byte)((Integer)(table.get("queryType"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int8 type
		result.consumed=1;
		if(result.consumed>size) 
			throw new GameException("DemoServerInterface:QueryDetailReqCS Encode fail: buffer is too short");
			buf[start]=(byte)type;
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//STRING time
			result.consumed=encodeStr(buf, time, size,start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 dataIndex
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:QueryDetailReqCS Encode fail: buffer is too short");
			encodeInt(buf, dataIndex, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int8 dataSize
		result.consumed=1;
		if(result.consumed>size) 
			throw new GameException("DemoServerInterface:QueryDetailReqCS Encode fail: buffer is too short");
			buf[start]=(byte)dataSize;
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int8 queryType
		result.consumed=1;
		if(result.consumed>size) 
			throw new GameException("DemoServerInterface:QueryDetailReqCS Encode fail: buffer is too short");
			buf[start]=(byte)queryType;
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;

		return allconsume;
	}

	/**
	 * queryType sits between dataIndex and the count byte. This order differs from the request,
	 * which places dataSize there and queryType at the end.
	 */
	public static int decodeQueryDetailReqSC(byte[]buf,int oldsize,int start,Hashtable table){
		Vector data=new Vector();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int8 type 
			result.consumed=1;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:QueryDetailReqSC Decode fail: buffer is too short");
			byte type=buf[start];
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
//STRING time 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String time=result.value; 
//int32 dataIndex 
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:QueryDetailReqSC Decode fail: buffer is too short");
			int dataIndex=decodeInt(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	
//int8 queryType 
			result.consumed=1;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:QueryDetailReqSC Decode fail: buffer is too short");
			// queryType is stored signed, like type.
			byte queryType=buf[start];
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	
		//int8 count	
		result.consumed=1;
		if(result.consumed>size)
			throw new GameException("DemoServerInterface:QueryDetailReqSC Decode fail: buffer is too short");	
		byte count=((byte[])buf)[start]; 
		start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	

		String tmp_ls_String=null;
		data.removeAllElements();
		for(int i=0;i<count;i++)
		{	result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			tmp_ls_String=result.value; data.addElement(tmp_ls_String);
		}

//STRING msg 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String msg=result.value; 
			table.put("type",new Integer(type));
			table.put("time",time);
			table.put("dataIndex",new Integer(dataIndex));
			table.put("queryType",new Integer(queryType));
			table.put("data",data);
			table.put("msg",msg);
		return allconsume;
	}

	/**
	 * Writes instID as one int32, 4 bytes in total.
	 */
	public static int encodeEnterInstCS(byte[]buf,int oldsize,int start,Hashtable table){
		int instID=((Integer)(table.get("instID"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 instID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:EnterInstCS Encode fail: buffer is too short");
			encodeInt(buf, instID, start);
			allconsume+=result.consumed;
			size-=result.consumed;

		return allconsume;
	}

	/**
	 * Layout is int32 instID then int8 useitem, 5 bytes in total. useitem keeps only its low 8
	 * bits.
	 */
	public static int encodeEnterSingleInstCS(byte[]buf,int oldsize,int start,Hashtable table){
		int instID=((Integer)(table.get("instID"))).intValue();
		byte useitem=(byte)((Integer)(table.get("useitem"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 instID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:EnterSingleInstCS Encode fail: buffer is too short");
			encodeInt(buf, instID, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int8 useitem
		result.consumed=1;
		if(result.consumed>size) 
			throw new GameException("DemoServerInterface:EnterSingleInstCS Encode fail: buffer is too short");
			buf[start]=(byte)useitem;
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;

		return allconsume;
	}

	/**
	 * Same 5-byte layout as EnterSingleInstCS.
	 */
	public static int encodeCreateTeamInstCS(byte[]buf,int oldsize,int start,Hashtable table){
		int instID=((Integer)(table.get("instID"))).intValue();
		byte useitem=(byte)((Integer)(table.get("useitem"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 instID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:CreateTeamInstCS Encode fail: buffer is too short");
			encodeInt(buf, instID, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int8 useitem
		result.consumed=1;
		if(result.consumed>size) 
			throw new GameException("DemoServerInterface:CreateTeamInstCS Encode fail: buffer is too short");
			buf[start]=(byte)useitem;
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;

		return allconsume;
	}

	/**
	 * Same 5-byte layout as EnterSingleInstCS.
	 */
	public static int encodeEnterTeamInstCS(byte[]buf,int oldsize,int start,Hashtable table){
		int instID=((Integer)(table.get("instID"))).intValue();
		byte useitem=(byte)((Integer)(table.get("useitem"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 instID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:EnterTeamInstCS Encode fail: buffer is too short");
			encodeInt(buf, instID, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int8 useitem
		result.consumed=1;
		if(result.consumed>size) 
			throw new GameException("DemoServerInterface:EnterTeamInstCS Encode fail: buffer is too short");
			buf[start]=(byte)useitem;
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;

		return allconsume;
	}

	/**
	 * Layout is a string msg, a short length, then that many raw bytes of requestData.
	 */
	public static int decodeConfirmBoxSC(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//string msg
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String msg=result.value;
//short Length
			result.consumed=2;
			if(result.consumed>size)
				throw new GameException("DemoServerInterface:ConfirmBoxSC Decode fail: buffersize is too short");
			// The length is taken from a signed short.
			int dataLength=decodeShort(buf, start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
//byte[Length] requestData
			if(dataLength>size) 
				throw new GameException("DemoServerInterface:ConfirmBoxSC Decode fail: buffer is too short");
			// The bytes are copied into a new array, so later changes to buf do not affect the
			// stored requestData. size is not reduced in this loop because nothing is read after
			// it.
			byte[] requestData=new byte[dataLength];
			for(int i=0;i<dataLength;i++){ requestData[i]=buf[start]; start++;allconsume++;} 
			table.put("msg",msg);
			table.put("requestData",requestData);
		return allconsume;
	}

	/**
	 * Decodes a single int32 time, 4 bytes.
	 */
	public static int decodeInstTimeNotifySC(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 time 
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:InstTimeNotifySC Decode fail: buffer is too short");
			int time=decodeInt(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	
			table.put("time",new Integer(time));
		return allconsume;
	}

	/**
	 * Same 4-byte layout as InstTimeNotifySC.
	 */
	public static int decodeOutTeamTimeNotifySC(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 time 
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:OutTeamTimeNotifySC Decode fail: buffer is too short");
			int time=decodeInt(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	
			table.put("time",new Integer(time));
		return allconsume;
	}

	/**
	 * Three counted lists follow one another (AtvItem, InstItemInfo, ArenaItem), then an int32
	 * curArenaID. Each list has its own signed count byte, and every read depends on the total
	 * length of everything before it. The minimum message is 3 count bytes + 4 = 7 bytes.
	 */
	public static int decodeOpenActivityInterfaceSC(byte[]buf,int oldsize,int start,Hashtable table){
		Vector atvList=new Vector();
		Vector instList=new Vector();
		Vector arenaList=new Vector();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;

		//int8 count	
		result.consumed=1;
		if(result.consumed>size)
			throw new GameException("DemoServerInterface:OpenActivityInterfaceSC Decode fail: buffer is too short");	
		byte count=((byte[])buf)[start]; 
		start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	

		atvList.removeAllElements();
		for(int i=0;i<count;i++)
		{	AtvItem tmp_ls_AtvItem=new AtvItem();
			result.consumed=tmp_ls_AtvItem.decode(buf,size,start);
			atvList.addElement(tmp_ls_AtvItem);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
		}

		//int8 count	
		result.consumed=1;
		if(result.consumed>size)
			throw new GameException("DemoServerInterface:OpenActivityInterfaceSC Decode fail: buffer is too short");	
		// The second count byte follows the last AtvItem. If an AtvItem decode reports a wrong
		// length, this byte is read from the wrong place.
		byte instCount=((byte[])buf)[start]; 
		start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	

		instList.removeAllElements();
		for(int i=0;i<instCount;i++)
		{	InstItemInfo tmp_ls_InstItemInfo=new InstItemInfo();
			result.consumed=tmp_ls_InstItemInfo.decode(buf,size,start);
			instList.addElement(tmp_ls_InstItemInfo);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
		}

		//int8 count	
		result.consumed=1;
		if(result.consumed>size)
			throw new GameException("DemoServerInterface:OpenActivityInterfaceSC Decode fail: buffer is too short");	
		// The third count byte follows the last InstItemInfo.
		byte arenaCount=((byte[])buf)[start]; 
		start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	

		arenaList.removeAllElements();
		for(int i=0;i<arenaCount;i++)
		{	ArenaItem tmp_ls_ArenaItem=new ArenaItem();
			result.consumed=tmp_ls_ArenaItem.decode(buf,size,start);
			arenaList.addElement(tmp_ls_ArenaItem);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
		}

//int32 curArenaID 
			result.consumed=4;
			// curArenaID is checked against what remains after all three lists.
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:OpenActivityInterfaceSC Decode fail: buffer is too short");
			int curArenaID=decodeInt(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	
			table.put("atvList",atvList);
			table.put("instList",instList);
			table.put("arenaList",arenaList);
			table.put("curArenaID",new Integer(curArenaID));
		return allconsume;
	}

	/**
	 * Writes instID as one int32, 4 bytes in total.
	 */
	public static int encodeShowInstInfoCS(byte[]buf,int oldsize,int start,Hashtable table){
		int instID=((Integer)(table.get("instID"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 instID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:ShowInstInfoCS Encode fail: buffer is too short");
			encodeInt(buf, instID, start);
			allconsume+=result.consumed;
			size-=result.consumed;

		return allconsume;
	}

}
