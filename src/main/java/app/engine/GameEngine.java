package app.engine;

import app.event.Event;
import app.graphics.Renderer;
import app.input.Assets;
import app.input.Loader;
import app.settings.Settings;
import app.storage.Preferences;

import java.util.Hashtable;

/**
 * Holds the canvas and the per-engine loader, asset, and renderer objects, and gives out the
 * renderer and loader.
 */
public final class GameEngine {
	private GameCanvas screen = null;
	private Hashtable cache;
	private Loader loader = null;
	private Assets assets = null;
	private Renderer renderer = null;

	public GameEngine(GameCanvas canvas) {
		screen = canvas;
		cache = new Hashtable();
		// The loader and assets are built before the renderer, so the renderer's constructor runs
		// after both exist.
		loader = new Loader(this);
		assets = new Assets(this);
		new Settings(this);
		new Preferences();
		renderer = new Renderer(this);
	}

	/**
	 * Runs one loader and asset update, then sleeps 50 ms, so calls in a loop come no faster than
	 * about 20 per second plus update time.
	 */
	final void throttle() {
		loader.update();
		assets.update();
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
		screen.handleEvent(event);
	}

	public static long currentTime() {
		return System.currentTimeMillis();
	}
}
