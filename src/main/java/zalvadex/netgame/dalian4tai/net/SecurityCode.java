/*
 * Adds and removes a two-byte trailer on frame bodies. AddMiData XORs each data byte with the
 * fixed key bytes and then with a random byte. It appends that random byte, then a check byte: a
 * running XOR, seeded with 45, over the data and the random byte. DelMiData recomputes the check
 * byte, then undoes both XOR passes in reverse order and drops the trailer. A 3-byte input gives a
 * 5-byte output and back.
 */
package zalvadex.netgame.dalian4tai.net;

import java.util.Random;

public class SecurityCode
{
	
	public byte[] AddMiData(byte[] bteSrcData,int iSrcDataLen)
	{
		byte[] bteDstData=new byte[iSrcDataLen+2]; 
		// fixed XOR key; must match the server's value
		byte[] bteFixKey={0,0};
		 //加密
		 System.arraycopy(bteSrcData, 0, bteDstData, 0, iSrcDataLen);
		 Random random = new Random();
	     // The random byte is stored before the XOR loops, because the second loop reads it from
	     // this slot.
	     bteDstData[iSrcDataLen] = (byte)(Math.abs(random.nextInt()) % 255);

	     
	     
	     for (int i = 0; i < iSrcDataLen; i++)
	     {
	    	 bteDstData[i] = (byte)(bteDstData[i] ^ bteFixKey[0]);
	    	 bteDstData[i] = (byte)(bteDstData[i] ^ bteFixKey[1]);
	     }


	     for (int i = 0; i < iSrcDataLen; i++)
	     {
	    	 bteDstData[i] = (byte)(bteDstData[i] ^ bteDstData[iSrcDataLen]);
	     }

	     byte bteRndKey = 45;
	     // The check covers the already-masked data plus the random byte, exactly what DelMiData
	     // folds over.
	     for (int i = 0; i < iSrcDataLen + 1; i++)
	     {
	    	 bteRndKey = (byte)(bteDstData[i] ^ bteRndKey);
	     }
	     bteDstData[iSrcDataLen + 1] = bteRndKey;
	     
	    
		return bteDstData;
	}
	
	public byte[] DelMiData(byte[] bteData,int iDataLen)
	{
		byte[] bteRet=new byte[iDataLen-2];
		// fixed XOR key; must match the server's value
		byte[] bteFixKey={0,0};
		 //解密
		
	     byte bteRndKey = 45;
	     for (int i = 0; i < iDataLen - 1; i++)
	     {
	    	 bteRndKey = (byte)(bteData[i] ^ bteRndKey);
	     }

	     // On a check mismatch the input comes back unchanged, trailer included, so callers get
	     // the longer undecoded array.
	     if (bteData[iDataLen - 1] != bteRndKey)
	     {
	    	 return bteData;
	     }

	     // Modifies the caller's array in place before copying out the shortened result.
	     for (int i = 0; i < iDataLen - 2; i++)
	     {
	    	 
	    	 bteData[i] = (byte)(bteData[i] ^ bteData[iDataLen - 2]);
	    	
	     }
	     for (int i = 0; i < iDataLen - 2; i++)
	     {
	    	 bteData[i] = (byte)(bteData[i] ^ bteFixKey[1]);
	    	 bteData[i] = (byte)(bteData[i] ^ bteFixKey[0]);
	     }
	     

	    System.arraycopy(bteData, 0, bteRet, 0, iDataLen-2);
	    bteData=bteRet;
		return bteData;
	}
}
