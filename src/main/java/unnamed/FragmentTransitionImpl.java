package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransitionImpl extends FragmentTransitionBase {
    /**
     * Used by addTargets and replaceTargets. When it returns true, those methods leave a plain
     * transition's targets alone.
     */
    public static boolean hasSimpleTarget(Transition transition) {
        return !FragmentTransitionBase.isNullOrEmpty(transition.i) || !FragmentTransitionBase.isNullOrEmpty(null) || !FragmentTransitionBase.isNullOrEmpty(null);
    }

    @Override
    public void addTarget(Object obj, View view) {
        if (obj == null) {
            return;
        }
        ((Transition) obj).c(view);
    }

    @Override
    public void addTargets(Object obj, ArrayList<View> arrayList) {
        Transition transition = (Transition) obj;
        if (transition == null) {
            return;
        }
        int i = 0;
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int size = transitionSet.C.size();
            while (i < size) {
                addTargets(transitionSet.K(i), arrayList);
                i++;
            }
        } else if (!hasSimpleTarget(transition) && FragmentTransitionBase.isNullOrEmpty(transition.j)) {
            int viewCount = arrayList.size();
            while (i < viewCount) {
                transition.c(arrayList.get(i));
                i++;
            }
        }
    }

    @Override
    public void beginDelayedTransition(ViewGroup viewGroup, Object obj) {
        TransitionStarter.beginDelayed(viewGroup, (Transition) obj);
    }

    @Override
    public boolean canHandle(Object obj) {
        return obj instanceof Transition;
    }

    @Override
    public Object cloneTransition(Object obj) {
        if (obj != null) {
            return ((Transition) obj).clone();
        }
        return null;
    }

    @Override
    public Object mergeTransitionsTogether(Object first, Object second, Object third) {
        TransitionSet transitionSet = new TransitionSet();
        if (first != null) {
            transitionSet.J((Transition) first);
        }
        if (second != null) {
            transitionSet.J((Transition) second);
        }
        if (third != null) {
            transitionSet.J((Transition) third);
        }
        return transitionSet;
    }

    @Override
    public void removeTarget(Object obj, View view) {
        if (obj == null) {
            return;
        }
        ((Transition) obj).y(view);
    }

    @Override
    public void replaceTargets(Object obj, final ArrayList<View> arrayList, final ArrayList<View> newTargets) {
        Transition transition = (Transition) obj;
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int size = transitionSet.C.size();
            for (int i = 0; i < size; i++) {
                replaceTargets(transitionSet.K(i), arrayList, newTargets);
            }
        } else if (!hasSimpleTarget(transition)) {
            List list = transition.j;
            if (list.size() == arrayList.size() && list.containsAll(arrayList)) {
                int newCount = newTargets == null ? 0 : newTargets.size();
                // New views are passed to c before the old views go through y. With null
                // newTargets, only the y calls happen.
                for (int index = 0; index < newCount; index++) {
                    transition.c(newTargets.get(index));
                }
                // Walks from the last old view back to the first.
                for (int index = arrayList.size() - 1; index >= 0; index--) {
                    transition.y(arrayList.get(index));
                }
            }
        }
    }

    @Override
    public void scheduleHideFragmentView(Object obj, final View view, final ArrayList<View> arrayList) {
        ((Transition) obj).a(new Transition.d() {
            @Override // androidx.transition.Transition.d
            public void d(Transition transition) {
                transition.x(this);
                view.setVisibility(8);
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    ((View) arrayList.get(i)).setVisibility(0);
                }
            }

            @Override // androidx.transition.Transition.d
            public void a(Transition transition) {
            }

            @Override // androidx.transition.Transition.d
            public void b(Transition transition) {
            }

            @Override // androidx.transition.Transition.d
            public void c(Transition transition) {
            }
        });
    }

    @Override
    public void scheduleRemoveTargets(Object obj, final Object enterTransition, final ArrayList<View> enteringViews, final Object exitTransition, final ArrayList<View> exitingViews, final Object sharedTransition, final ArrayList<View> sharedViews) {
        ((Transition) obj).a(new Transition.d() {
            @Override // androidx.transition.Transition.d
            public void c(Transition transition) {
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

            @Override // androidx.transition.Transition.d
            public void a(Transition transition) {
            }

            @Override // androidx.transition.Transition.d
            public void b(Transition transition) {
            }

            @Override // androidx.transition.Transition.d
            public void d(Transition transition) {
            }
        });
    }

    @Override
    public void setEpicenterRect(Object obj, final Rect rect) {
        if (obj != null) {
            ((Transition) obj).C(new Transition.c() {
                @Override // androidx.transition.Transition.c
                public Rect a(Transition transition) {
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
    public void setEpicenterView(Object obj, View view) {
        if (view != null) {
            Transition transition = (Transition) obj;
            final Rect rect = new Rect();
            computeScreenBounds(view, rect);
            transition.C(new Transition.c() {
                @Override // androidx.transition.Transition.c
                public Rect a(Transition target) {
                    return rect;
                }
            });
        }
    }

    @Override
    public void setSharedElementTargets(Object obj, View view, ArrayList<View> arrayList) {
        TransitionSet transitionSet = (TransitionSet) obj;
        List<View> list = transitionSet.j;
        list.clear();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            FragmentTransitionBase.addTargetViews(list, arrayList.get(i));
        }
        list.add(view);
        arrayList.add(view);
        addTargets(transitionSet, arrayList);
    }

    @Override
    public void swapSharedElementTargets(Object obj, ArrayList<View> arrayList, ArrayList<View> newTargets) {
        TransitionSet transitionSet = (TransitionSet) obj;
        if (transitionSet != null) {
            transitionSet.j.clear();
            transitionSet.j.addAll(newTargets);
            replaceTargets(transitionSet, arrayList, newTargets);
        }
    }

    @Override
    public Object wrapTransitionInSet(Object obj) {
        if (obj == null) {
            return null;
        }
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.J((Transition) obj);
        return transitionSet;
    }
}
