/*
 * Keeps one process-wide stack of open activities, each wrapped with a flag marking it as a root,
 * so callers can finish the top one, all of them, or everything above a given root. The push
 * methods add entries on top. popActivity(StackActivity) both finishes an activity and removes its
 * entry, and the bulk pops repeat it from the top. popActivity(Activity) only drops an entry, and
 * popActivity() only finishes. The stack is static and is created by the first push.
 */
package com.norvarel.framework.core.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

public class ActivityManager {
    /**
     * Static and shared by every caller; the top of the stack is its last element. It stays null
     * until the first push, and currentActivity checks for that.
     */
    private static Stack<StackActivity> activityStack;
    private static ActivityManager instance;

    /**
     * A non-static inner class, so code outside must build it through an enclosing instance, e.g.
     * getInstance().new StackActivity(activity, true).
     */
    public class StackActivity {
        private Activity activity;
        private boolean isRoot;

        public StackActivity(Activity activity, boolean isRoot) {
            this.isRoot = isRoot;
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }

        public boolean isRoot() {
            return isRoot;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public void setIsRoot(boolean root) {
            isRoot = root;
        }
    }

    private ActivityManager() {

    }

    /**
     * Creates the single instance lazily on first call; the constructor is private, so this is the
     * only way to get one.
     */
    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * Returns null both before any push and once the stack is empty; the bulk pop loops rely on
     * that null to stop.
     */
    public StackActivity currentActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * Needs a non-empty stack: lastElement throws when it is empty, and the static field is null
     * before any push. It finishes the top activity but leaves its entry in place.
     */
    public void popActivity() {
        StackActivity stackActivity = activityStack.lastElement();
        Activity activity = stackActivity.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Ends only when currentActivity returns null, so each popActivity(StackActivity) call has to
     * remove the entry it finishes.
     */
    public void popAllActivity() {
        try {
            while (true) {
                StackActivity activity = currentActivity();
                if (activity == null) {
                    break;
                }
                popActivity(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops from the top until it meets a root whose class equals cls. With [A(root), B, C] and cls
     * = A.class, C and then B are finished and A stays. It also stops at an entry with no
     * activity.
     */
    public void popAllExceptOne(Class cls) {
        try {
            while (true) {
                StackActivity activity = currentActivity();
                if (activity == null) {
                    break;
                }
                Activity conActivity = activity.getActivity();
                if (conActivity == null) {
                    break;
                }
                if (activity.isRoot) {
                    // Exact class comparison: a subclass of cls does not stop the loop.
                    if (conActivity.getClass().equals(cls)) {
                        break;
                    }
                }
                popActivity(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushActivity(StackActivity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * Finishes first, then removes. If finish throws, the exception is caught and the entry stays
     * on the stack.
     */
    public void popActivity(StackActivity activity) {
        if (activity != null) {
            try {
                activity.getActivity().finish();
                activityStack.remove(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public void pushActivity(Context context) {
        pushActivity((Activity) context, false);
    }

    public void pushActivity(Context context, boolean isRoot) {
        pushActivity((Activity) context, isRoot);
    }

    /**
     * Searches from the bottom by reference identity, drops only the first match and does not call
     * finish. Before any push, the null stack throws and the catch swallows it.
     */
    public void popActivity(Activity activity) {
        try {
            Iterator it = activityStack.iterator();
            StackActivity stackActivity = null;
            while (it.hasNext()) {
                StackActivity temp = (StackActivity) it.next();
                if (temp.getActivity() == activity) {
                    stackActivity = temp;
                    break;
                }
            }
            if (stackActivity != null) {
                activityStack.remove(stackActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushActivity(Activity activity) {
        pushActivity(activity, false);
    }

    public void pushActivity(Activity activity, boolean isRoot) {
        if (activityStack == null) {
            activityStack = new Stack<StackActivity>();
        }
        activityStack.add(new StackActivity(activity, isRoot));
    }
}
