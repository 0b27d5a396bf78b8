// Stand-in for `me.util.functions.Factory` of an outside utility library that no registry serves:
// makes a new object on each call.
package me.util.functions;

public interface Factory<T> {
    T create();
}
