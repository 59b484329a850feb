package app.settings;

import app.engine.GameEngine;

/**
 * The engine's settings; the engine makes one when it starts. No setting is kept yet.
 */
public final class Settings
{
    public Settings( GameEngine engine )
    {
    }
}
