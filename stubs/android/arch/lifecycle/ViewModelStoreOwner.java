// Stand-in for android.arch.lifecycle:viewmodel (not served): whoever keeps a ViewModelStore.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
