/*
 * Declares one callback that lets other code set the main activity's title.
 */
package de.bravaria;

public interface IMainActivityActions {
    void changeTitle(String title);
}
