/*
 * Builds outgoing frames and reads integers from raw bytes. Each frame is a 4-byte big-endian
 * total length, then the command bytes and payload, then the two bytes that SecurityCode.AddMiData
 * appends. Every getNewByte or getNoBodyBtye call also stores its result in bteRet, which getBytes
 * returns. The static getIntFromMMbte is what ClientSocket uses to read the length header of
 * incoming frames.
 */
package zalvadex.netgame.dalian4tai.net;

import java.io.UnsupportedEncodingException;

public class Bytesbuilder
{
	/**
	 * Holds the most recently built frame; stays null until a build succeeds.
	 */
	private byte[] bteRet;
	public Bytesbuilder() {
	}
	
	/**
	 * If GBK encoding is unavailable the exception is dropped, bteRet stays null and getBytes
	 * returns null.
	 */
	public Bytesbuilder(byte bteCommand,byte bteCmd, String strPackage)
	{
		try {
			bteRet=getNewByte(bteCommand,bteCmd,strPackage);
		} catch (UnsupportedEncodingException e) {
		}
	}
	
	public Bytesbuilder(byte bteCommand,byte bteCmd, byte[] btePackage)
	{
		bteRet=getNewByte(bteCommand,bteCmd,btePackage);
	}
	
	public byte[] getBytes()
	{
		return bteRet;
	}
	
	/**
	 * A one-byte command grows to 3 bytes after AddMiData, so the frame is 7 bytes and its header
	 * encodes 7.
	 */
	public byte[] getNoBodyBtye(byte bteCommand)
	{
		byte[] bteStrCommand = new byte[1];
		bteStrCommand[0]=bteCommand;
		SecurityCode sc=new SecurityCode();
		bteStrCommand=sc.AddMiData(bteStrCommand, bteStrCommand.length);

		int iSize=bteStrCommand.length+4;
		bteRet=new byte[iSize];
		
		byte[] bHeader=new byte[4];
		
		putInt(bHeader, iSize, 0);
		System.arraycopy(bHeader, 0, bteRet, 0, bHeader.length);
		System.arraycopy(bteStrCommand, 0, bteRet, bHeader.length, bteStrCommand.length);

		bteStrCommand=null;
		
		return bteRet;
	}
	
	/**
	 * Layout is [length][bteCommand][bteCmd][payload][2 trailer bytes]. For a 3-byte payload: 5
	 * bytes, then 7 after AddMiData, so iSize is 11.
	 */
	public byte[] getNewByte(byte bteCommand,byte bteCmd, byte[] btePackage)
	{
		byte[] bteStrCommand = new byte[btePackage.length +2];
		bteStrCommand[0]=bteCommand;
		bteStrCommand[1]=bteCmd;
		System.arraycopy(btePackage, 0, bteStrCommand, 2, btePackage.length);
		SecurityCode sc=new SecurityCode();
		bteStrCommand=sc.AddMiData(bteStrCommand, bteStrCommand.length);
		int iSize=bteStrCommand.length+4;
		bteRet=new byte[iSize];
		byte[] bHeader=new byte[4];
		// The length counts the 4 header bytes themselves, which is what ClientSocket's frame
		// splitter expects.
		putInt(bHeader, iSize, 0);
		System.arraycopy(bHeader, 0, bteRet, 0, bHeader.length);
		System.arraycopy(bteStrCommand, 0, bteRet, bHeader.length, bteStrCommand.length);
		return bteRet;
	}

	public byte[] getByteFromString(String strBody) throws UnsupportedEncodingException
	{
		byte[] bteStr = null;
		// Payload text is always encoded as GBK, so the receiver must decode with the same
		// charset.
		bteStr = strBody.getBytes("GBK");
		return bteStr;
	}
	
	public byte[] getNewByte(byte bteCommand,byte bteCmd, String strPackage) throws UnsupportedEncodingException
	{
		byte[] bteStr = getByteFromString(strPackage);
		byte[] bteStrCommand = new byte[bteStr.length +2];
		bteStrCommand[0]=bteCommand;
		bteStrCommand[1]=bteCmd;
		System.arraycopy(bteStr, 0, bteStrCommand, 2, bteStr.length);
		SecurityCode sc=new SecurityCode();
		bteStrCommand=sc.AddMiData(bteStrCommand, bteStrCommand.length);
		int iSize=bteStrCommand.length+4;
		bteRet=new byte[iSize];
		byte[] bHeader=new byte[4];
		putInt(bHeader, iSize, 0);
		System.arraycopy(bHeader, 0, bteRet, 0, bHeader.length);
		System.arraycopy(bteStrCommand, 0, bteRet, bHeader.length, bteStrCommand.length);
		return bteRet;
    }

	
	public  byte[] addByte(byte[] bteOld,byte[] bteNew)
	{
		byte[] bteRet=new byte[bteOld.length+bteNew.length];
		System.arraycopy(bteOld, 0, bteRet, 0, bteOld.length);
		System.arraycopy(bteNew, 0, bteRet, bteOld.length, bteNew.length);
		return bteRet;
	}
	
    /**
     * Writes x big-endian into bteInput[index..index+3]; the array must have room for all four
     * bytes.
     */
    public  void putInt(byte[] bteInput,int x,int index)
    {
    	  bteInput[index + 0] = (byte) (x >> 24);
    	  bteInput[index + 1] = (byte) (x >> 16);
    	  bteInput[index + 2] = (byte) (x >> 8);
    	  bteInput[index + 3] = (byte) (x >> 0);
    }
    
    /**
     * Reverses the byte order of an int, for example 0x01020304 becomes 0x04030201.
     */
    public int swapMemory(int iSrc)
    {
    	byte[] bteSrc=new byte[4];
    	byte[] bteDst=new byte[4];
    	bteSrc[0] = (byte) (iSrc >> 24);
    	bteSrc[1] = (byte) (iSrc >> 16);
    	bteSrc[2] = (byte) (iSrc >> 8);
    	bteSrc[3] = (byte) (iSrc >> 0);
    	bteDst[0]=bteSrc[3];
    	bteDst[1]=bteSrc[2];
    	bteDst[2]=bteSrc[1];
    	bteDst[3]=bteSrc[0];
    	int iRet=0;
    	iRet=(((int)bteDst[0]&0xFF)<<24)|(((int)bteDst[1]&0xFF)<<16)|(((int)bteDst[2]&0xFF)<<8)|(((int)bteDst[3]&0xFF)<<0);
    	return iRet;
    }
    
    /**
     * Reads the first four bytes as a big-endian int; needs at least four bytes.
     */
    public static int getInt(byte[] bteDst)
    {
    	int iRet=0;
    	iRet=(((int)bteDst[0]&0xFF)<<24)|(((int)bteDst[1]&0xFF)<<16)|(((int)bteDst[2]&0xFF)<<8)|(((int)bteDst[3]&0xFF)<<0);
    	return iRet;
    }
    
    /**
     * Decodes four big-endian bytes as a signed 32-bit value. Negative bytes are first shifted
     * into 0..255. When the top byte is negative, n is the value with the sign bit cleared and the
     * result is n minus 2^31. For FF FF FF FF, n is 2147483647 and the result is -(0+1) = -1.
     */
    public static long getIntFromMMbte(byte[] bteDst)
    {
    	long[]  iBuf=new long[4];
    	long lngRet;
    	
		for (int i = 0; i < 4; i++)
		{
			iBuf[i] = (long) bteDst[i];
			if (iBuf[i] < 0)
			{
				iBuf[i] = 256 + iBuf[i];
			}
		}

		if (bteDst[0] >= 0)
		{
			lngRet = iBuf[0] * (256 * 256 * 256);
			lngRet += iBuf[1] * (256 * 256);
			lngRet += iBuf[2] * 256;
			lngRet += iBuf[3];
		}
		else
		{
			long n = (iBuf[0]-128) * (256 * 256 * 256);
			n += iBuf[1] * (256 * 256);
			n += iBuf[2] * 256;
			n += iBuf[3];
			if (n == 0)
			{
				long lll=(long) 2147483647;
				lll = lll * (-1);
				lngRet = lll;
			}
			else
			{
				long lll=(long) 2147483647;
				lngRet = -1 * ((lll - n) + 1);
			}
		}
    	
    	return lngRet;
    }
}
