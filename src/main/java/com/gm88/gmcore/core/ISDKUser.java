/*
 * Declares the user-related operations an SDK user object provides; none of them returns a value.
 */
package com.gm88.gmcore.core;

public interface ISDKUser {
    void registRealName();

    void antiAddiction();

    void showToolBar();

    void hideToolBar();

    void loginVerify();

    void creatRole();

    void overBeginnerGuide();
}
