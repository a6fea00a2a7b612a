// Stand-in for the drag-container library (com.fhl.library.drag) DragDirection: the corner where the
// floating view starts.
package com.fhl.library.drag;

public enum DragDirection {
    RIGHT_BOTTOM
}
