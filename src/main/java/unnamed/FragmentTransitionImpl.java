/*
 * Adapts androidx `Transition` objects to the fragment transition hooks, so fragments can run
 * enter, exit and shared-element animations with the support transition library. Each method casts
 * the untyped transition object to `Transition` or `TransitionSet`, and `canHandle` reports
 * whether an object fits. Target edits recurse through `TransitionSet` children and change only
 * leaf transitions. Listeners added in `scheduleHideFragmentView` and `scheduleRemoveTargets`
 * change view visibility, or strip targets, when a transition ends or starts.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentTransitionImpl extends androidx.fragment.app.FragmentTransitionImpl {
    public static boolean hasSimpleTarget(Transition transition) {
        return !isNullOrEmpty(transition.getTargetIds()) || !isNullOrEmpty(null) || !isNullOrEmpty(null);
    }

    @Override
    public void addTarget(Object transitionObj, View view) {
        if (transitionObj == null) {
            return;
        }
        ((Transition) transitionObj).addTarget(view);
    }

    @Override
    public void addTargets(Object transitionObj, ArrayList<View> views) {
        Transition transition = (Transition) transitionObj;
        if (transition == null) {
            return;
        }
        int i = 0;
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int size = transitionSet.getTransitionCount();
            while (i < size) {
                addTargets(transitionSet.getTransitionAt(i), views);
                i++;
            }
        } else if (!hasSimpleTarget(transition) && isNullOrEmpty(transition.getTargets())) {
            int viewCount = views.size();
            // Each view is added in list order. An empty `views` list adds nothing.
            while (i < viewCount) {
                transition.addTarget(views.get(i));
                i++;
            }
        }
    }

    @Override
    public void beginDelayedTransition(ViewGroup viewGroup, Object transitionObj) {
        TransitionManager.beginDelayedTransition(viewGroup, (Transition) transitionObj);
    }

    @Override
    public boolean canHandle(Object transitionObj) {
        return transitionObj instanceof Transition;
    }

    @Override
    public Object cloneTransition(Object transitionObj) {
        if (transitionObj != null) {
            return ((Transition) transitionObj).clone();
        }
        return null;
    }

    @Override
    public Object mergeTransitionsTogether(Object first, Object second, Object third) {
        TransitionSet transitionSet = new TransitionSet();
        if (first != null) {
            transitionSet.addTransition((Transition) first);
        }
        if (second != null) {
            transitionSet.addTransition((Transition) second);
        }
        if (third != null) {
            transitionSet.addTransition((Transition) third);
        }
        return transitionSet;
    }

    @Override
    public void removeTarget(Object transitionObj, View view) {
        if (transitionObj == null) {
            return;
        }
        ((Transition) transitionObj).removeTarget(view);
    }

    @Override
    public void replaceTargets(Object transitionObj, final ArrayList<View> oldTargets, final ArrayList<View> newTargets) {
        Transition transition = (Transition) transitionObj;
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int size = transitionSet.getTransitionCount();
            for (int i = 0; i < size; i++) {
                replaceTargets(transitionSet.getTransitionAt(i), oldTargets, newTargets);
            }
        } else if (!hasSimpleTarget(transition)) {
            List list = transition.getTargets();
            // Views are replaced only when the current targets match `oldTargets` as a whole. For
            // example, current targets [a, b] and old [b, a] match; old [a] fails the size check
            // and nothing changes.
            if (list.size() == oldTargets.size() && list.containsAll(oldTargets)) {
                int newCount = newTargets == null ? 0 : newTargets.size();
                // New views go to addTarget before the old views go to removeTarget. With null
                // newTargets, only the removeTarget calls happen.
                for (int index = 0; index < newCount; index++) {
                    transition.addTarget(newTargets.get(index));
                }
                // Old views are removed from the last index down to the first.
                for (int index = oldTargets.size() - 1; index >= 0; index--) {
                    transition.removeTarget(oldTargets.get(index));
                }
            }
        }
    }

    @Override
    public void scheduleHideFragmentView(Object transitionObj, final View view, final ArrayList<View> exitingViews) {
        ((Transition) transitionObj).addListener(new TransitionListenerAdapter() {
            @Override // androidx.transition.Transition.TransitionListener
            public void onTransitionEnd(Transition transition) {
                // The listener removes itself first, so it runs once even if the transition is
                // reused.
                transition.removeListener(this);
                // When the transition ends, the fragment view is hidden and each exiting view is
                // made visible again.
                view.setVisibility(View.GONE);
                int size = exitingViews.size();
                for (int i = 0; i < size; i++) {
                    exitingViews.get(i).setVisibility(View.VISIBLE);
                }
            }

            @Override // androidx.transition.Transition.TransitionListener
            public void onTransitionCancel(Transition transition) {
            }

            @Override // androidx.transition.Transition.TransitionListener
            public void onTransitionPause(Transition transition) {
            }

            @Override // androidx.transition.Transition.TransitionListener
            public void onTransitionStart(Transition transition) {
            }
        });
    }

    @Override
    public void scheduleRemoveTargets(Object transitionObj, final Object enterTransition, final ArrayList<View> enteringViews, final Object exitTransition, final ArrayList<View> exitingViews, final Object sharedTransition, final ArrayList<View> sharedViews) {
        ((Transition) transitionObj).addListener(new TransitionListenerAdapter() {
            @Override // androidx.transition.Transition.TransitionListener
            public void onTransitionStart(Transition transition) {
                // At transition start, each non-null transition has its temporary targets
                // stripped. Passing null as `newTargets` makes `replaceTargets` only remove views.
                Object enter = enterTransition;
                if (enter != null) {
                    FragmentTransitionImpl.this.replaceTargets(enter, enteringViews, null);
                }
                Object exit = exitTransition;
                if (exit != null) {
                    FragmentTransitionImpl.this.replaceTargets(exit, exitingViews, null);
                }
                Object shared = sharedTransition;
                if (shared != null) {
                    FragmentTransitionImpl.this.replaceTargets(shared, sharedViews, null);
                }
            }

            @Override // androidx.transition.Transition.TransitionListener
            public void onTransitionCancel(Transition transition) {
            }

            @Override // androidx.transition.Transition.TransitionListener
            public void onTransitionPause(Transition transition) {
            }

            @Override // androidx.transition.Transition.TransitionListener
            public void onTransitionEnd(Transition transition) {
            }
        });
    }

    @Override
    public void setEpicenter(Object transitionObj, final Rect rect) {
        if (transitionObj != null) {
            ((Transition) transitionObj).setEpicenterCallback(new Transition.EpicenterCallback() {
                @Override // androidx.transition.Transition.EpicenterCallback
                public Rect onGetEpicenter(Transition transition) {
                    // The rect is read each time the epicenter is requested, so later changes to
                    // it are seen. A null or empty rect yields null, which means no epicenter.
                    Rect epicenter = rect;
                    if (epicenter == null || epicenter.isEmpty()) {
                        return null;
                    }
                    return epicenter;
                }
            });
        }
    }

    @Override
    public void setEpicenter(Object transitionObj, View view) {
        if (view != null) {
            Transition transition = (Transition) transitionObj;
            final Rect rect = new Rect();
            // Here the bounds are captured once when this is called. Later moves of the view do
            // not change the epicenter.
            getBoundsOnScreen(view, rect);
            transition.setEpicenterCallback(new Transition.EpicenterCallback() {
                @Override // androidx.transition.Transition.EpicenterCallback
                public Rect onGetEpicenter(Transition target) {
                    return rect;
                }
            });
        }
    }

    @Override
    public void setSharedElementTargets(Object transitionObj, View view, ArrayList<View> sharedViews) {
        TransitionSet transitionSet = (TransitionSet) transitionObj;
        List<View> list = transitionSet.getTargets();
        // This clears the set's own target list before refilling it.
        list.clear();
        int size = sharedViews.size();
        for (int i = 0; i < size; i++) {
            // Each shared view and its child views are added through `bfsAddViewChildren`.
            bfsAddViewChildren(list, sharedViews.get(i));
        }
        list.add(view);
        // The caller's `sharedViews` list is changed by appending `view`. `addTargets` on the set
        // then recurses into its children with that longer list.
        sharedViews.add(view);
        addTargets(transitionSet, sharedViews);
    }

    @Override
    public void swapSharedElementTargets(Object transitionObj, ArrayList<View> oldTargets, ArrayList<View> newTargets) {
        TransitionSet transitionSet = (TransitionSet) transitionObj;
        if (transitionSet != null) {
            // The set's own targets become exactly `newTargets`. Then each child leaf whose
            // targets match `oldTargets` gets the new views.
            transitionSet.getTargets().clear();
            transitionSet.getTargets().addAll(newTargets);
            replaceTargets(transitionSet, oldTargets, newTargets);
        }
    }

    @Override
    public Object wrapTransitionInSet(Object transitionObj) {
        // A null transition gives null instead of an empty set.
        if (transitionObj == null) {
            return null;
        }
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition((Transition) transitionObj);
        return transitionSet;
    }
}
