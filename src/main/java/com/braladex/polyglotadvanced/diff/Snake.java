/*
 * A PathNode whose isSnake answers true; it adds nothing else.
 */
package com.braladex.polyglotadvanced.diff;

final class Snake extends PathNode
{
    public Snake( int originalPos, int revisedPos, PathNode prev ) {
        super( originalPos, revisedPos, prev );
    }
    public boolean isSnake() {
        return true;
    }
}
