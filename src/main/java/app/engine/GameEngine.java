package app.engine;

import app.core.Application;
import app.event.Event;
import app.graphics.Renderer;
import app.input.Loader;
import app.input.Pointers;
import app.settings.Settings;
import app.storage.RecordStores;

import java.util.Hashtable;

/**
 * Holds the canvas and the per-engine loader, asset, and renderer objects, and gives out the
 * renderer and loader.
 */
public final class GameEngine {
	private Application screen = null;
	private Hashtable cache;
	private Loader loader = null;
	private Pointers assets = null;
	private Renderer renderer = null;

	public GameEngine(Application canvas) {
		screen = canvas;
		cache = new Hashtable();
		// The loader and assets are built before the renderer, so the renderer's constructor runs
		// after both exist.
		loader = new Loader(this);
		assets = new Pointers(this);
		new Settings(this);
		new RecordStores();
		renderer = new Renderer(this);
	}

	/**
	 * Runs one loader and asset update, then sleeps 50 ms, so calls in a loop come no faster than
	 * about 20 per second plus update time.
	 */
	public final void throttle() {
		loader.update();
		assets.flush();
		try {
			Thread.sleep(50);
		} catch(InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
	}

	/**
	 * Gives 0 whether or not the key is cached, because the cached value is read and then ignored.
	 */
	public final long lookupTime(String s) {
		if(!cache.containsKey(s)) {
			return 0L;
		} else {
			cache.get(s);
			return 0L;
		}
	}

	public final Renderer getRenderer() {
		return renderer;
	}

	public final Loader getLoader() {
		return loader;
	}

	public final void dispatchEvent(Event event) {
		screen.onEvent(event);
	}

	public static long currentTime() {
		return System.currentTimeMillis();
	}
}
