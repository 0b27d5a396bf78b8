// Stand-in for `me.lib.util.AuthCallback` of an outside utility library that no registry serves:
// a two-argument function. The tree also names it `me.util.func.AuthCallback` and
// `me.util.functions.BiFunction`; their users point here.
package me.lib.util;

public interface AuthCallback<R, A, B> {
    R invoke(A a, B b);
}
