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
 * Holds the application and the per-engine loader, pointer and renderer objects, and gives out
 * the renderer and loader.
 */
public final class GameEngine {
	private Application application = null;
	private Hashtable cache;
	private Loader loader = null;
	private Pointers pointers = null;
	private Renderer renderer = null;

	public GameEngine(Application application) {
		this.application = application;
		cache = new Hashtable();
		// The loader and pointers are built before the renderer, so the renderer's constructor runs
		// after both exist.
		loader = new Loader(this);
		pointers = new Pointers(this);
		new Settings(this);
		new RecordStores();
		renderer = new Renderer(this);
	}

	/**
	 * Runs one loader and pointer update, then sleeps 50 ms, so calls in a loop come no faster than
	 * about 20 per second plus update time.
	 */
	public final void throttle() {
		loader.update();
		pointers.flush();
		try {
			Thread.sleep(50);
		} catch(InterruptedException e) {
			e.printStackTrace();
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
		application.onEvent(event);
	}

	public static long currentTime() {
		return System.currentTimeMillis();
	}
}
