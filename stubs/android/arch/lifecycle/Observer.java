// Stand-in for android.arch.lifecycle:livedata (not served): the observer the support library's loaders use.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
