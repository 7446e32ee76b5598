/*
 * Maps each action to an integer id equal to 2015 plus its ordinal, and maps ids back to actions.
 */
package org.cyritra.bloc.usercenter;

public enum CAction {
    NORMAL,
    GAME_TRY_UPLOAD_ATTR,
    GAME_TRY_UPLOAD_TOKEN,
    GAME_TRY_UPLOAD_MATCH,
    GAME_TRY_OBTAIN_MESSAGE;

    public static CAction fromId(int id){
        CAction value = null;
        CAction[] actions = CAction.values();
        // Example: 2017 gives GAME_TRY_UPLOAD_TOKEN; any id outside 2015 to 2019 yields null.
        if (id >= 2000+15 && id < actions.length+2000+15){
            value = actions[id-2000-15];
        }
        return value;
    }

    public int id(){
        return 2000+15+ordinal();
    }
}
