package unnamed;

/**
 * Marks the outside call of BarrageItemViews' private constructor; it carries nothing.
 */
public class BarrageItemViewsAccess {
}
