package com.zentania.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/*
    Wraps an android.os.Handler so that at most one post per token is pending at a time.

    To use this class simply run
        handler.clearAndPost(someRunnable, someDelay, someToken)

    where "someRunnable" is the job you wish to execute, "someDelay" is the desired delay
    interval, and "someToken" can be any object, such as an integer ID or unique string.
    Each message is tagged with this token, and clearAndPost first removes all pending
    messages carrying the same token from the queue.

 */

class TokenHandler {
    private Handler handler;
    private Hashtable<Object, Object> pendingTokens;

    static List<WeakReference<TokenHandler>> instances = new ArrayList<WeakReference<TokenHandler>>();

static TokenHandler forMainLooper() {
    return new TokenHandler(Looper.getMainLooper());
}

static TokenHandler createTracked() {
    TokenHandler h = new TokenHandler(Looper.getMainLooper());
    instances.add(new WeakReference<TokenHandler>(h));
    pruneDeadRefs();
    return h;
}

	public TokenHandler() {
		this.handler = new Handler(Looper.getMainLooper());
		this.initTokens();
    }

    public TokenHandler(Looper looper) {
        this.handler = new Handler(looper);
        this.initTokens();
    }

    private void initTokens() {
        this.pendingTokens = new Hashtable<>();
    }

    public final synchronized boolean post(Runnable r) {
        return this.handler == null ? false : this.handler.post(r);
    }

    public final synchronized boolean postAtTime(Runnable r, long uptimeMillis) {
        return this.handler == null ? false : this.handler.postAtTime(r, uptimeMillis);
    }

    public final synchronized boolean postAtTime(Runnable r, Object token, long uptimeMillis) {
        return this.handler == null ? false : this.handler.postAtTime(r, token, uptimeMillis);
    }

    public final synchronized boolean postDelayed(Runnable r, long delayMillis) {
        return this.handler == null ? false : this.handler.postDelayed(r, delayMillis);
    }

    public final synchronized boolean postAtFrontOfQueue(Runnable r) {
        return this.handler == null ? false : this.handler.postAtFrontOfQueue(r);
    }

    public synchronized void removeAllPostsFromQueue(Object token) {
        if (this.handler != null) {
            this.pendingTokens.remove(token);
            this.handler.removeCallbacksAndMessages(token);
        }
    }

    public synchronized void removeAllPostsFromQueue() {
        if (this.handler != null) {
            this.pendingTokens.clear();
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    public synchronized void finish() {
        shutdown();
        untrack(this);
    }

    private synchronized void shutdown() {
        removeAllPostsFromQueue();
        this.handler = null;
    }

    public synchronized boolean clearAndPost(@NotNull final Runnable runnable, @NotNull final Object token) {
        if (runnable == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"runnable", "com/zentania/sdk/ZentaniaHandler", "clearAndPost"}));
        } else if (token == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"token", "com/zentania/sdk/ZentaniaHandler", "clearAndPost"}));
        } else {
            this.removeAllPostsFromQueue(token);
            return this.clearAndPost(runnable, 0, token);
        }
    }

    public synchronized boolean clearAndPost(@NotNull final Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"runnable", "com/zentania/sdk/ZentaniaHandler", "clearAndPost"}));
        } else {
            return this.clearAndPost(runnable, 0);
        }
    }

    public synchronized boolean clearAndPost(@NotNull final Runnable runnable, final int delayMillis) {
        if (runnable == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"runnable", "com/zentania/sdk/ZentaniaHandler", "clearAndPost"}));
        } else {
            return this.clearAndPost(runnable, delayMillis, runnable.getClass());
        }
    }

    public synchronized boolean clearAndPost(@NotNull final Runnable runnable, final int delayMillis, @NotNull final Object token) {
        if (runnable == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"runnable", "com/zentania/sdk/ZentaniaHandler", "clearAndPost"}));
        } else if (token == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"token", "com/zentania/sdk/ZentaniaHandler", "clearAndPost"}));
        } else {
            this.removeAllPostsFromQueue(token);
            return this.postOnce(runnable, delayMillis, token);
        }
    }

    public synchronized boolean postOnce(@NotNull final Runnable runnable, final int delayMillis, @NotNull final Object token) {
        if (runnable == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"runnable", "com/zentania/sdk/ZentaniaHandler", "postOnce"}));
        } else if (token == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"token", "com/zentania/sdk/ZentaniaHandler", "postOnce"}));
        } else {
            boolean posted;
            if (this.handler != null) {
                if (this.pendingTokens.containsKey(token)) {
                    posted = true;
                } else {
                    this.pendingTokens.put(token, runnable);
                    posted = this.postAtTime(new Runnable() {
                        public void run() {
                            TokenHandler.this.pendingTokens.remove(token);
                            runnable.run();
                        }
                    }, token, SystemClock.uptimeMillis() + delayMillis);
                }
            } else {
                posted = false;
            }

            return posted;
        }
    }

    public synchronized boolean postOnce(@NotNull final Runnable runnable, @NotNull final Object token) {
        if (runnable == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"runnable", "com/zentania/sdk/ZentaniaHandler", "postOnce"}));
        } else if (token == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"token", "com/zentania/sdk/ZentaniaHandler", "postOnce"}));
        } else {
            return this.postOnce(runnable, 0, token);
        }
    }

    public synchronized boolean postOnce(@NotNull final Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"runnable", "com/zentania/sdk/ZentaniaHandler", "postOnce"}));
        } else {
            return this.postOnce(runnable, 0, runnable.getClass());
        }
    }

public synchronized Handler getHandler() {
    return this.handler;
}

   private static void untrack(TokenHandler h) {
       for (java.util.Iterator<WeakReference<TokenHandler>> it = instances.iterator(); it.hasNext(); ) {
           if (it.next().get() == h) it.remove();
       }
   }

   private static void pruneDeadRefs() {
       for (java.util.Iterator<WeakReference<TokenHandler>> it = instances.iterator(); it.hasNext(); ) {
           if (it.next().get() == null) it.remove();
       }
   }

   static void finishAll() {
       for (WeakReference<TokenHandler> ref : instances) {
           if (ref.get() != null) ref.get().shutdown();
       }
       instances.clear();
   }
}
