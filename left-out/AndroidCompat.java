// Left out of com/lanbetec/photovideoalbum/AndroidCompat.java: a library helper (ThreadLocal over a
// renamed library supplier) that no app code calls.
    public static void createThreadLocal(ValueSupplier supplier) {
        // withInitial calls supplier lazily, once per thread, on that thread's first get.
        ThreadLocal.withInitial(supplier);
    }
