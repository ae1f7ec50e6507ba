/*
 * Keeps one TCP connection and turns its byte stream into decoded messages for a SocketListener.
 * The constructor connects. run(), on its own thread, polls for bytes every 50 ms, appends them to
 * btyeBuffer under this object's lock, and posts message 1. The Handler then splits complete
 * length-prefixed frames off the front of the buffer, strips them with DelMiData, and delivers
 * them as codes 101, 102 and so on. Message 2 reports closure or failure as listener code 1.
 * Message 3, posted after each 10 s of silence, becomes listener code 2.
 */
package zalvadex.netgame.dalian4tai.net;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ClientSocket implements Runnable {
	private SocketListener listener;
	/**
	 * Both values are in seconds: 70 s without data ends the receive loop, and 10 s separates
	 * heartbeat messages.
	 */
	private final int iTimeOut=70;
	private final int iHartTime = 10;
	private Socket socket = null;
	private InputStream input = null;
	private OutputStream ws = null;
	private byte[] bteRecvie;
	private int icount;
	/**
	 * btyeBuffer and iDataLenth are written by run() and read by the Handler. Both guard them with
	 * the same monitor, this instance.
	 */
	private byte[] btyeBuffer;
	private int iDataLenth = 0;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs ClientSocket, so
	 * listener callbacks run on that thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int iWhat = 0;
			switch (msg.what) {
			case 1: synchronized (ClientSocket.this) {
				if (iDataLenth > 4 && btyeBuffer != null
						&& btyeBuffer.length > 4) {
					byte[] byeLenth = new byte[4];
					byeLenth[0] = btyeBuffer[0];
					byeLenth[1] = btyeBuffer[1];
					byeLenth[2] = btyeBuffer[2];
					byeLenth[3] = btyeBuffer[3];
					int iLenth = (int) Bytesbuilder.getIntFromMMbte(byeLenth);
					iWhat = 100;
					// Example: with 14 buffered bytes and a header of 11, the 7-byte body is
					// decoded, 3 bytes shift to the front and iDataLenth becomes 3. That is not
					// above 4, so the loop stops and the partial frame waits for more data.
					while (iLenth <= iDataLenth && iLenth > 4) {
						iWhat++;
						byte[] bteData = new byte[iLenth-4];
						System.arraycopy(btyeBuffer, 4, bteData, 0, iLenth-4);
						// Moves any leftover bytes to index 0 so the next header is always at the
						// start of the buffer.
						System.arraycopy(btyeBuffer, iLenth, btyeBuffer, 0,
								iDataLenth - iLenth);
						iDataLenth = iDataLenth - iLenth;
						SecurityCode sc = new SecurityCode();
						byte[] byteDeCode = sc.DelMiData(bteData,
								bteData.length);
						listener.onRecvieMessage(iWhat, byteDeCode);
						bteData = null;
						byteDeCode = null;
						if (iDataLenth > 4 && btyeBuffer != null
								&& btyeBuffer.length > 4) {
							byeLenth[0] = btyeBuffer[0];
							byeLenth[1] = btyeBuffer[1];
							byeLenth[2] = btyeBuffer[2];
							byeLenth[3] = btyeBuffer[3];
							iLenth = (int) Bytesbuilder
									.getIntFromMMbte(byeLenth);
						} else
							break;
					}
				} else
					;
				break;
			}

			case 2: {/* 关闭连接 */
				listener.onRecvieMessage(1, null);
				break;
			}
			case 3: {/* 心跳连接 */
				listener.onRecvieMessage(2, null);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Returns false without writing if the socket is missing, unconnected or output-shut. A write
	 * IOException also posts message 2.
	 */
	public boolean SendData(byte[] bteCommand) {
		boolean bRet = true;
		if (socket == null) {
			bRet = false;
		} else if (socket.isConnected() != true) {
			bRet = false;
		} else if (socket.isOutputShutdown())// 输出是否关闭
		{
			bRet = false;
		} 
		else {
			try {
				ws.write(bteCommand);
			} catch (IOException e) {
				bRet = false;
				mHandler.sendEmptyMessage(2);
			}
		}
		return bRet;
	}


	/**
	 * Always returns true. A send failure shows up only as message 2 from SendData.
	 */
	public boolean SendDataWithThread(final byte[] bteCommand) {

		boolean bRet = true;
		{
			Thread t = new Thread() {
				@Override
				public void run() {
					SendData(bteCommand);
				}
			};
			t.start();
		}
		return bRet;
	}

	private boolean m_bStartRecvice = true;
	private long iLastTime = 0;
	private long iNowTime = 0;
	private long iLastHart = 0;

	/**
	 * Connects on the calling thread. If that fails, m_bStartRecvice is cleared so run() returns
	 * at once, and closure is reported.
	 */
	public ClientSocket(SocketListener main, String strHost, int iPort) {
		try {
			listener = main;
			socket = new Socket(strHost, iPort);
			socket.setKeepAlive(true);
			// The 3 s read timeout bounds read(); available() itself does not block.
			socket.setSoTimeout(3000);
			input = socket.getInputStream();
			ws = socket.getOutputStream();
			btyeBuffer = new byte[100 * 1024];
		} catch (IOException e) {
			m_bStartRecvice = false;
			mHandler.sendEmptyMessage(2);
		}
	}

	public void run() {
		try {
			while (m_bStartRecvice) {
				if (socket.isConnected() == true) {
					icount = input.available();
					if (icount > 0) {
						iLastTime =0;
						bteRecvie = new byte[icount];
						int ireadCount = 0;
						// read may return fewer bytes than requested, so it loops until all icount
						// bytes have arrived.
						while (ireadCount < icount) {
							ireadCount += input.read(bteRecvie, ireadCount,
									icount - ireadCount);
						}
						synchronized (this) {
							System.arraycopy(bteRecvie, 0, btyeBuffer, iDataLenth,
									icount);
							iDataLenth += icount;
						}
						bteRecvie = null;
						mHandler.sendEmptyMessage(1);
					} else {
						iNowTime = System.currentTimeMillis();
						if (iLastTime == 0) {
							iLastTime = iNowTime;
						}
						// iLastTime is reset to 0 whenever data arrives, so the 70 s is counted
						// from the first empty poll.
						if (iNowTime - iLastTime > iTimeOut * 1000) {
							mHandler.sendEmptyMessage(2);
							iLastTime = iNowTime;
							break;
						} else if (iLastHart == 0) {
							iLastHart = iNowTime;
						} else if (iNowTime - iLastHart > iHartTime * 1000) {
							mHandler.sendEmptyMessage(3);
							iLastHart = iNowTime;
						}

					}
				}

				try {
					Thread.currentThread();
					Thread.sleep(50);
				} catch (Exception e) {
				}
			}
		} catch (Exception e2) {
			// Skips the closure report when closeMe caused the exception, since it has already
			// cleared the flag.
			if (m_bStartRecvice) {
				mHandler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Clearing the flag stops run() after its current sleep. Nulling btyeBuffer makes later
	 * message-1 handling skip parsing.
	 */
	public void closeMe() {
		try { // 关闭socket
			m_bStartRecvice = false;
			btyeBuffer = null;
			bteRecvie = null;
			if (socket != null) {
				if (socket.isConnected()) {
					ws.close();
					input.close();
					socket.close();
				}
			}
		} catch (Exception e) {
		}

		System.gc();
	}

	/**
	 * Does the same work as mHandler's switch, but on the caller's thread, without posting.
	 */
	public void handleMessage(int iWhat) {
		switch (iWhat) {
		case 1: synchronized (this) {
			if (iDataLenth > 4 && btyeBuffer != null && btyeBuffer.length > 4) {
				byte[] byeLenth = new byte[4];
				byeLenth[0] = btyeBuffer[0];
				byeLenth[1] = btyeBuffer[1];
				byeLenth[2] = btyeBuffer[2];
				byeLenth[3] = btyeBuffer[3];
				int iLenth = (int) Bytesbuilder.getIntFromMMbte(byeLenth);
				iWhat = 100;
				while (iLenth <= iDataLenth && iLenth > 4) {
					iWhat++;
					byte[] bteData = new byte[iLenth - 4];
					System.arraycopy(btyeBuffer, 4, bteData, 0, iLenth - 4);
					System.arraycopy(btyeBuffer, iLenth, btyeBuffer, 0,
							iDataLenth - iLenth);
					iDataLenth = iDataLenth - iLenth;
					SecurityCode sc = new SecurityCode();
					byte[] byteDeCode = sc.DelMiData(bteData, bteData.length);
					listener.onRecvieMessage(iWhat, byteDeCode);
					bteData = null;
					byteDeCode = null;
					if (iDataLenth > 4 && btyeBuffer != null
							&& btyeBuffer.length > 4) {
						byeLenth[0] = btyeBuffer[0];
						byeLenth[1] = btyeBuffer[1];
						byeLenth[2] = btyeBuffer[2];
						byeLenth[3] = btyeBuffer[3];
						iLenth = (int) Bytesbuilder
								.getIntFromMMbte(byeLenth);
					} else
						break;
				}
			} else
				;
			break;
		}

		case 2: {/* 关闭连接 */
			listener.onRecvieMessage(1, null);
			break;
		}
		case 3: {/* 心跳连接 */
			listener.onRecvieMessage(2, null);
			break;
		}
		default:
			break;
		}

	}

}
