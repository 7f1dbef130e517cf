// Left out of com/lanbetec/photovideoalbum/PreferenceUtils.kt: the library roles of the merged class,
// which no app code constructs: the lifecycle ViewModelProvider (create), the WebView support-library
// boundary factory, appcompat Toolbar's menu callbacks and Glide's stream encoder over its ByteArrayPool.
// The real libraries serve them.
import android.util.Log
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface

    /**
     * The class holds one target object, and each method casts it to the role that method serves:
     * a view-model store accessor, a WebView provider factory, an appcompat Toolbar or a Glide
     * byte-array pool. The constructor wraps the store and factory in a ViewModelAccess with empty
     * creation extras, and create asks it for a model under a key built from the class name. The
     * WebView methods forward to the factory and wrap its raw handlers as support-library boundary
     * interfaces. encode copies an input stream to a file through a pooled buffer. Every method
     * assumes target has the type it casts to, so calling it on an instance built for another role
     * throws ClassCastException.
     */
    constructor(store : ModelStore, factory : ModelFactory?){
        target = ViewModelAccess(store, factory, EmptyCreationExtras.INSTANCE)
    }
    /**
     * qualifiedName is null for local and anonymous classes, hence the rejection. The key is the
     * default-key prefix plus the canonical name, so the same class always maps to the same stored
     * model.
     */
    fun <T: ViewModelBase> create(modelClass: Class<T>): T {
        val kClass = modelClass.kotlin
        val canonicalName = kClass.qualifiedName
            ?: throw java.lang.IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // For example, a class com.example.Foo is looked up under
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:com.example.Foo".
        return (target as ViewModelAccess).getViewModel(kClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName")
    }
    override fun getSupportedFeatures2(): Array<String> {
        // The feature list comes straight from the factory; nothing is added or filtered here.
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }
    override fun createWebView(
        view: WebView
    ): WebViewProviderBoundaryInterface? {
        // The factory's raw handler is wrapped as the boundary interface; a null handler gives
        // null.
        return BoundaryInterfaces.castToSuppLibClass(WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface?
    }
    override fun onMenuItemSelected(f: SessionHolder, item: MenuItem): Boolean {
        (target as Toolbar).mMenuBuilderCallback
        // Always returns false, so the selection is reported as not handled by this callback.
        return false
    }
    override fun onCloseMenu(f: SessionHolder) {
        val toolbar = target as Toolbar
        // The presenter may be null, and the null check below treats that case like a closed
        // overflow menu.
        val presenter = toolbar.mMenuView.mPresenter
        // Menu providers prepare the menu only while the overflow is not showing. The mode change
        // is forwarded either way.
        if (presenter == null || !presenter.isOverflowMenuShowing())
        {
            for (provider in toolbar.mMenuHostHelper.mMenuProviders) {
                provider.host.prepareMenu(f)
            }
        }
        val callback = toolbar.mMenuBuilderCallback
        // With no callback set, providers may still prepare the menu, but no mode change is
        // reported.
        callback?.onMenuModeChange(f)
    }
    /**
     * Copies the stream to the file in 64 KiB (65536-byte) chunks borrowed from the pool. Returns
     * false on any IOException. The input stream is left open for the caller to close.
     */
    override fun encode(any: Any, file: File, options: LoadOptions): Boolean {
        val data = any as InputStream
        // The buffer is borrowed before the file is opened, and the finally block returns it to
        // the pool on every path, including failures to open the file.
        val arrayPool = (target as ByteArrayPool).get(65536, ByteArray::class.java) as ByteArray
        var fos: OutputStream? = null
        try {
            fos = FileOutputStream(
                file
            )
            var n: Int
            while (true) {
                // read returns the number of bytes it placed in the buffer, or -1 at the end, so
                // only the first n bytes are written. For example, a 100000-byte stream read in
                // full chunks gives 65536, then 34464, then -1.
                n = data.read(arrayPool)
                if (n == -1) {
                    break
                }
                fos.write(arrayPool, 0, n)
            }
            // Closing here, before returning true, makes a failed final flush surface as an
            // IOException and return false. The second close in finally is then ignored.
            fos.close()
            return true
        } catch (e: IOException) {
            // Failures are logged only when DEBUG is loggable for the tag.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            return false
        } finally {
            if (fos != null) {
                try {
                    fos.close()
                } catch (e: IOException) {
                    // Do nothing.
                }
            }
            (target as ByteArrayPool).put(arrayPool)
        }
    }
    override fun getStatics(): StaticsBoundaryInterface? {
        // The statics handler is wrapped the same way as in createWebView, and a null handler
        // gives null.
        return BoundaryInterfaces.castToSuppLibClass(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface?
    }
