// Stand-in for the Nokia UI API's DirectGraphics, which no registry serves. The game only obtains
// one from DirectUtils and calls none of its members, so it declares none.
package com.nokia.mid.ui;

public interface DirectGraphics {
}
