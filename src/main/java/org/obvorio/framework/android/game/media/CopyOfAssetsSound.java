/*
 * Plays a single asset file through MediaPlayer on a worker thread. play(), loop() or play(String)
 * create the worker while holding lock. The worker waits for a file name, loads and prepares the
 * asset, and starts playback only if status is still PLAYING. It then polls every three seconds,
 * calling schedule once near the end. A stop request, a completion or error event, or a newer
 * start ends the worker. It stops and releases its own player, marks EXIT if it is still current,
 * and calls callback.
 */
package org.obvorio.framework.android.game.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import org.obvorio.framework.android.game.core.LSystem;

/**
 * 播放 assets 中的音频文件
 * 
 */
public class CopyOfAssetsSound implements Runnable,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnBufferingUpdateListener {

	public final static int PREPARED = 0;

	public final static int PLAYING = 1;

	public final static int PAUSE = 2;

	public final static int EXIT = 3;

	private MediaPlayer player;

	/**
	 * PREPARED at first; EXIT is set by stop requests and listeners, and by the current worker
	 * when it finishes.
	 */
	private int status = PREPARED;

	/**
	 * 0 to 10 scale; setVolume maps 10 to 1.0 and 3 to 0.3.
	 */
	public int m_vol = 10;

	/**
	 * Each start replaces this; the older worker sees the mismatch and ends its loop.
	 */
	private Thread soundThread;

	private String fileName;

	/**
	 * Never reset, so the near-end hook fires at most once per object.
	 */
	private boolean done;

	/**
	 * Decides the player's looping when the asset is prepared; stopLoop reads it.
	 */
	private boolean loop;

	/**
	 * All shared state is read and written under this monitor; the worker's timed waits release
	 * it.
	 */
	private Object lock = new Object();

	/**
	 * The getters answer from the player only while this is true.
	 */
	private boolean started;

	private boolean paused;

	private int buffer;

	public void run() {
		MediaPlayer mp;
		synchronized (lock) {
			// A new player for each worker: an older worker may still be stopping its own.
			mp = player = new MediaPlayer();
		}
		try {
			mp.setOnCompletionListener(this);
			mp.setOnErrorListener(this);
			mp.setOnBufferingUpdateListener(this);
			// Wait for a play() or data or exit()
			synchronized (lock) {
				for (;;) {
					if (fileName != null) {
						// found data, go play it
						break;
					}
					if (status != PREPARED && status != PLAYING) {
						// going away
						break;
					}
					lock.wait(250);
				}
			}
			if (fileName == null) {
				// going away
				synchronized (lock) {
					status = EXIT;
				}
			} else {
				setDataSource(fileName, loop);
			}
			// Wait until the status leaves PREPARED
			synchronized (lock) {
				for (;;) {
					if (status != PREPARED) {
						break;
					}
					lock.wait();
				}
			}
			int lastStatus;
			synchronized (lock) {
				lastStatus = status;
			}
			// A status that is no longer PLAYING skips start and goes to cleanup.
			if (lastStatus == PLAYING) {
				mp.start();
			}
			synchronized (lock) {
				started = true;
				setVolume(m_vol);

				// A later play() or loop() takes over: this worker then ends.
				while (status == PLAYING && soundThread == Thread.currentThread()) {
					if (!done) {
						// 距结束不足10秒时回调一次
						int duration = mp.getDuration();
						int position = mp.getCurrentPosition();
						// Example: duration 90000 ms and position 82000 ms gives 92000 > 90000, so
						// schedule fires once.
						if ((duration > 0) && (position + 10000 > duration)) {
							done = true;
							schedule(duration, position);
						}
					}
					lock.wait(3000); // check every 3 second
				}
				// A replaced worker leaves started alone for its successor.
				if (soundThread == Thread.currentThread()) {
					started = false;
				}
			}
			mp.stop();
		} catch (Exception ex) {
		} finally {
			// The worker releases its own player on every path, and forgets it if still current.
			mp.release();
			synchronized (lock) {
				if (player == mp) {
					player = null;
				}
			}
		}
		// A replaced worker does not overwrite the status its successor depends on.
		synchronized (lock) {
			if (soundThread == Thread.currentThread()) {
				status = EXIT;
			}
		}
		callback();
	}

	/**
	 * Empty by default; it runs on the worker thread while the lock is held.
	 */
	public void schedule(int duration, int position) {
	}

	/**
	 * Empty by default; it runs after the worker has released its player.
	 */
	public void callback() {
	}

	private Context context;

	public CopyOfAssetsSound(String aName) {
		fileName = aName;
		context = LSystem.getActivity();
	}

	/**
	 * stopLoop turns a running loop into EXIT, so play() replaces it; during a one-shot play, this
	 * call does nothing.
	 */
	public void play() {
		try {
			synchronized (lock) {
				stopLoop();
				if (status != PLAYING) {
					loop = false;
					paused = false;
					status = PLAYING;
					soundThread = new Thread(this);
					soundThread.start();
					lock.notifyAll();
				}
			}
		} catch (Exception e) {
		}
	}

	public void loop() {
		try {
			synchronized (lock) {
				stopLoop();
				if (status != PLAYING) {
					loop = true;
					paused = false;
					status = PLAYING;
					soundThread = new Thread(this);
					soundThread.start();
					lock.notifyAll();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Installs the new asset name before the worker starts, so that asset is loaded.
	 */
	public void play(String aName) {
		try {
			synchronized (lock) {
				stopLoop();
				if (status != PLAYING) {
					loop = false;
					paused = false;
					status = PLAYING;
					fileName = aName;
					soundThread = new Thread(this);
					soundThread.start();
					lock.notifyAll();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Caller must hold lock. It only acts when the last start came from loop(); the worker then
	 * stops and releases its own player.
	 */
	private void stopLoop() {
		if (loop && (player != null)) {
			status = EXIT;
			lock.notifyAll();
		}
	}

	/**
	 * pause and resume on the current player; status stays PLAYING.
	 */
	public void pause() {
		synchronized (lock) {
			if (player != null) {
				if (paused) {
					player.start();
				} else {
					player.pause();
				}
				paused = !paused;
				lock.notifyAll();
			}
		}
	}

	public void reset() {
		stop();
	}

	/**
	 * Sets EXIT and frees the current player right away; does nothing if there is no player.
	 */
	public void release() {
		synchronized (lock) {
			if (player != null) {
				loop = false;
				status = EXIT;
				player.release();
				player = null;
				lock.notifyAll();
			}
		}
	}

	public void stop() {
		synchronized (lock) {
			loop = false;
			status = EXIT;
			lock.notifyAll();
		}
	}

	public void setDataSource(String aName) {
		setDataSource(aName, false);
	}

	/**
	 * The lock stays held through prepare. A missing asset or load error is swallowed, and waiters
	 * are still notified.
	 */
	public void setDataSource(String aName, boolean aLoop) {
		synchronized (lock) {
			try (AssetFileDescriptor afd = context.getAssets().openFd(aName)) {
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
				player.prepare();
				player.setLooping(aLoop);
			} catch (Exception ex) {
			}
			lock.notifyAll();
		}
	}

	/**
	 * Sets EXIT, then joins the worker.
	 */
	private void exit() {
		synchronized (lock) {
			loop = false;
			status = EXIT;
			lock.notifyAll();
		}
		try {
			soundThread.join();
		} catch (InterruptedException ex) {
		}
	}

	/**
	 * Ignored until a worker has started playback.
	 */
	public void setLooping(boolean aLooping) {
		synchronized (lock) {
			if ((player != null) && started) {
				loop = aLooping;
				player.setLooping(aLooping);
				lock.notifyAll();
			}
		}
	}

	public boolean isLooping() {
		synchronized (lock) {
			return (((player != null) && started) ? player.isLooping() : false);
		}
	}

	public boolean isPlaying() {
		synchronized (lock) {
			return (((player != null) && started) ? player.isPlaying() : false);
		}
	}

	/**
	 * Same gain on left and right, for example 4 gives 0.4.
	 */
	public void setVolume(int volume) {
		System.out.println("进来了么");
		if (player == null) {
			System.out.println("空空");
		}
		synchronized (lock) {
			if (player != null) {
				System.out.println("真的进来么");
				player.setVolume(volume / 10.0f, volume / 10.0f);
				lock.notifyAll();
			}
		}
	}

	public int getPosition() {
		synchronized (lock) {
			return (((player != null) && started) ? player
					.getCurrentPosition() : 0);
		}
	}

	public int getDuration() {
		synchronized (lock) {
			return (((player != null) && started) ? player.getDuration() : 0);
		}
	}

	protected void finalize() throws Throwable {
		exit();
		super.finalize();
	}

	public int getBuffer() {
		synchronized (lock) {
			return buffer;
		}
	}

	public String getName() {
		return fileName;
	}

	public void onCompletion(MediaPlayer mp) {
		synchronized (lock) {
			status = EXIT;
			lock.notifyAll();
		}
	}

	/**
	 * A false return makes MediaPlayer go on to call onCompletion.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		synchronized (lock) {
			status = EXIT;
			lock.notifyAll();
		}
		return false;
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		synchronized (lock) {
			buffer = percent;
		}
	}
}
