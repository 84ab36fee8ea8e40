package com.jarbull.efw.manager;

import javax.microedition.io.ConnectionNotFoundException;

import unnamed.LevelManager;
import unnamed.Widget;

/**
 * An action a widget asks for: OPENURL opens the parameter in the phone's
 * browser, SETCURRENTLEVEL starts the level the parameter numbers.
 */
public final class Command {
    private final String action;
    private final String parameter;

    public Command(Widget source, String action, String parameter) {
        this.action = action;
        this.parameter = parameter;
    }

    /**
     * Any other action does nothing. A browser request the phone refuses is only printed.
     * SETCURRENTLEVEL needs a parameter that parses as an int, or parseInt throws.
     */
    public final void execute() {
        if (action.equals("OPENURL")) {
            try {
                EMidlet.getInstance().platformRequest(parameter);
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        } else if (action.equals("SETCURRENTLEVEL")) {
            LevelManager.getInstance().setCurrentLevel(Integer.parseInt(parameter));
        }
    }
}
