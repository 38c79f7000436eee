/*
 * Works out and caches the enter or exit animation for a fragment operation, the first time it is
 * asked for. loadAnimation tries sources in order: the fragment's own onCreateAnimation, then its
 * onCreateAnimator, then a resource id taken from the fragment or derived from its transition
 * style. The resource is loaded as a view Animation or as an Animator, each serving as fallback
 * for the other. The result, even null, is stored in cachedAnimation and loaded is set, so later
 * calls skip all of this.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brarerio.go.R;

public final class AnimationEffect extends Effect {
    public boolean loaded;
    public final boolean isPop;
    public ActivityHandler cachedAnimation;

    public AnimationEffect(FragmentOperation operation, boolean isPop) {
        super(operation);
        Preconditions.checkNotNull(operation, "operation");
        this.isPop = isPop;
    }

    public final ActivityHandler loadAnimation(Context context) {
        // Because loaded is set even when the result is null, a null result is also final, and any
        // later context argument is ignored.
        if (loaded)
            return cachedAnimation;

        FragmentOperation fragmentOp = (FragmentOperation) operation;
        Fragment fragment = fragmentOp.fragment;
        // isShowing is true only when finalState equals 2; it chooses enter over exit resources
        // here and is passed to both fragment factory methods.
        boolean isShowing = fragmentOp.finalState == 2;

        int transitionStyle = fragment.getNextTransition();
        int rawAnim;
        if (isPop) {
            if (isShowing) {
                rawAnim = fragment.getPopEnterAnim();
            } else {
                rawAnim = fragment.getPopExitAnim();
            }
        } else if (isShowing) {
            rawAnim = fragment.getEnterAnim();
        } else {
            rawAnim = fragment.getExitAnim();
        }

        // The four stored anim ids are cleared right after one is read, so they apply to this load
        // only.
        fragment.setAnimations(0, 0, 0, 0);

        View containerView = fragment.mContainer;
        if (containerView != null) {
            int removingTag = R.id.visible_removing_fragment_view_tag;
            // Clears the removing-view tag on the container only when it is set.
            if (containerView.getTag(removingTag) != null) {
                containerView.setTag(removingTag, null);
            }
        }

        ActivityHandler result = null;
        ViewGroup container = fragment.mContainer;
        // If the container has a LayoutTransition, nothing is created and the result stays null.
        if (container == null || container.getLayoutTransition() == null) {
            Animation animation = fragment.onCreateAnimation(transitionStyle, isShowing, rawAnim);
            if (animation != null) {
                result = new ActivityHandler(animation, 6);
            } else {
                Animator animator = fragment.onCreateAnimator(transitionStyle, isShowing, rawAnim);
                if (animator != null) {
                    result = new ActivityHandler(animator);
                } else {
                    // A style is mapped only when no explicit resource was set; for example
                    // rawAnim 0, style 4099 and isShowing true gives fragment_fade_enter, while
                    // any unlisted style gives -1.
                    if (rawAnim == 0 && transitionStyle != 0) {
                        switch (transitionStyle) {
                            case 8194:
                                if (isShowing) {
                                    rawAnim = R.animator.fragment_close_enter;
                                } else {
                                    rawAnim = R.animator.fragment_close_exit;
                                }
                                break;
                            case 4099:
                                if (isShowing) {
                                    rawAnim = R.animator.fragment_fade_enter;
                                } else {
                                    rawAnim = R.animator.fragment_fade_exit;
                                }
                                break;
                            case 4097:
                                if (isShowing) {
                                    rawAnim = R.animator.fragment_open_enter;
                                } else {
                                    rawAnim = R.animator.fragment_open_exit;
                                }
                                break;
                            case 8197:
                                if (isShowing) {
                                    // These two styles resolve theme attributes through the
                                    // context instead of fixed resource ids.
                                    rawAnim = SdkHelpers.resolveResourceId(context, android.R.attr.activityCloseEnterAnimation);
                                } else {
                                    rawAnim = SdkHelpers.resolveResourceId(context, android.R.attr.activityCloseExitAnimation);
                                }
                                break;
                            case 4100:
                                if (isShowing) {
                                    rawAnim = SdkHelpers.resolveResourceId(context, android.R.attr.activityOpenEnterAnimation);
                                } else {
                                    rawAnim = SdkHelpers.resolveResourceId(context, android.R.attr.activityOpenExitAnimation);
                                }
                                break;
                            default:
                                rawAnim = -1;
                                break;
                        }
                    }

                    if (rawAnim != 0) {
                        // The resource type name decides which loader runs first.
                        boolean isAnimResource = "anim".equals(context.getResources().getResourceTypeName(rawAnim));
                        load:
                        {
                            if (isAnimResource) {
                                // For an "anim" resource, NotFoundException propagates, while
                                // other runtime errors fall through to the animator attempt below.
                                try {
                                    Animation loadedAnimation = AnimationUtils.loadAnimation(context, rawAnim);
                                    if (loadedAnimation != null) {
                                        result = new ActivityHandler(loadedAnimation, 6);
                                    }
                                    // A successfully parsed "anim" resource is never retried as an animator
                                    break load;
                                } catch (Resources.NotFoundException e) {
                                    throw e;
                                } catch (RuntimeException ignored) {
                                }
                            }

                            try {
                                Animator loadedAnimator = AnimatorInflater.loadAnimator(context, rawAnim);
                                if (loadedAnimator != null) {
                                    result = new ActivityHandler(loadedAnimator);
                                }
                            } catch (RuntimeException e) {
                                if (isAnimResource) {
                                    throw e;
                                } else {
                                    Animation loadedAnimation = AnimationUtils.loadAnimation(context, rawAnim);
                                    if (loadedAnimation != null) {
                                        result = new ActivityHandler(loadedAnimation, 6);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        cachedAnimation = result;
        loaded = true;
        return result;
    }
}
