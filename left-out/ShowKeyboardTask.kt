/*
 * Runs one of several small deferred jobs, picked by its kind, each taking its inputs from the
 * fields first and second and casting them to the types that job expects. Most kinds only pass
 * work on: they run a wrapped runnable, queue a provider on a holder, complete a future, end a
 * scheduled job or post to the main looper. The state they change therefore belongs to the objects
 * passed in. addProvider and kind 4 both work under the holder's own lock, and kind 4 calls its
 * pending handler only after leaving that lock.
 */
package com.lanbetec.photovideoalbum

// Left out of ShowKeyboardTask.kt: its obfuscated library runnables (kinds 0, 2-12 and the default: datatransport scheduling and uploads, Play Core update, Firebase providers, font and surface-texture jobs) and addProvider, which no app code constructs.
    /**
     * Under target's lock, providers are queued in a until b exists; after that, the provided
     * value goes straight into b.
     */
    private fun addProvider() {
        // first and second must hold an xA and a bO; a wrong pair fails its cast before the lock
        // is taken, so the queue is never touched.
        val target = first as xA
        val provider = second as bO
        synchronized(target) {
            if (target.b == null) {
                target.a.add(provider)
            } else {
                // Once b exists, the provider is resolved at once with get() under the same lock,
                // so a provider is either queued or delivered, never both.
                target.b.add(provider.get())
            }
        }
    }
            0 -> a3.a(first as g3, second as LongSparseArray<*>)
            2 -> {
                val task = second as Runnable
                val executor = first as L4
                // finally makes executor.a() run even when the task throws.
                try {
                    task.run()
                } finally {
                    executor.a()
                }
            }

            3 -> {
                val worker = first as De
                val callback = second as DI
                // The callback and the worker are wrapped in one runnable, which is handed to
                // worker.d.a rather than run here.
                val runnable = ve(callback, worker)
                worker.d.a(runnable)
            }

            4 -> {
                val holder = first as yJ
                val provider = second as bO
                // b still equal to the yJ.d sentinel means nothing has been provided yet; a second
                // call throws.
                if (holder.b !== yJ.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is swapped out under the lock but called outside it.
                val handler: Fk = synchronized(holder) {
                    val pending = holder.a
                    holder.a = null
                    holder.b = provider
                    pending
                }
                // handler is whatever holder.a held before the swap, so it is called with the same
                // provider that was just stored in b.
                handler.a(provider)
            }

            5 -> addProvider()

            6 -> {
                val update = second as yf
                (first as BiConsumer<String, yf>).accept("auto_update", update)
            }

            7 -> {
                val config = first as Qi
                // Priority and StrictMode policy apply to the current thread, so they are set
                // before the runnable starts.
                android.os.Process.setThreadPriority(config.c)
                // config.c is passed to setThreadPriority as it is; a null config.d leaves the
                // thread's current StrictMode policy in place.
                val policy = config.d
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (second as Runnable).run()
            }

            8 -> {
                val callable = first as Callable<*>
                val future: H = (second as zw).e as Sk
                try {
                    // The call's result or exception completes the future; either way it is
                    // completed exactly once.
                    future.i(callable.call())
                } catch (e: Exception) {
                    future.j(e)
                }
            }

            /**
             * false tells the JobScheduler that this job needs no rescheduling.
             */
            9 -> (first as JobInfoSchedulerService).jobFinished(second as JobParameters, false)

            10 -> {
                // On API 28 and later, the main-looper handler comes from JN.a; older releases use
                // the plain Handler constructor.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    JN.a(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // Math.max(1000, 1) is 1000, so the delay is 0-999 ms; with the 5000 added the
                // post lands 5000-5999 ms later.
                val delay = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(I4(second as Context, 1), (delay + 5000).toLong())
            }

            11 -> {
                val uploader = first as DQ
                try {
                    val holder = uploader.h
                    val priority = qN.HIGHEST
                    // holder.e must be an X8; a failed cast throws inside the try, so it is
                    // swallowed like any other scheduling failure.
                    val context = (holder.e as X8).b(priority)
                    G10.a().d.a(context, 1)
                } catch (e: Exception) {
                    // Scheduling failures are ignored; the latch is released either way
                }
                (second as CountDownLatch).countDown()
            }

            12 -> (first as RE).B(second as Typeface)
            else -> {
                val target = first as jX
                // The old texture and surface are captured before the swap so they can be released
                // afterwards.
                val oldTexture = target.j
                val oldSurface = target.k
                val texture = second as SurfaceTexture
                val surface = Surface(texture)
                target.j = texture
                target.k = surface
                val iterator = target.d.iterator()
                if (iterator.hasNext()) {
                    // Any registered listener fails the cast
                    iterator.next()
                    throw ClassCastException()
                }
                oldTexture?.release()
                // Either old value may be null on the first swap, so both releases use safe calls.
                oldSurface?.release()
            }
