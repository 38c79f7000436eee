/*
 * Builds boolean checks for one BitmapLoader, chosen by variant. Variant 0 runs a single
 * ServiceFactory probe (code 24) and reports its Boolean. Any other variant returns an ItemList of
 * five Check objects whose fifth entry wraps a new variant-0 CheckSuite, so the probe is reached
 * both directly and through the list. Owner and variant are fixed at construction and shared by
 * every object built in invoke.
 */
package unnamed;

public final class CheckSuite extends LambdaBase implements Supplier {
    public final int variant;
    public final BitmapLoader owner;

    public CheckSuite(BitmapLoader bitmapLoader, int variant) {
        super(0);
        this.variant = variant;
        this.owner = bitmapLoader;
    }

    @Override // unnamed.Supplier
    public final Object invoke() {
        BitmapLoader bitmapLoader = this.owner;
        // Starts true, so a probe that throws, returns null or returns a non-Boolean still yields
        // true.
        boolean result = true;
        switch (this.variant) {
            case 0:
                ServiceFactory serviceFactory = new ServiceFactory(bitmapLoader, 24);
                try {
                    result = ((Boolean) serviceFactory.invoke()).booleanValue();
                    return Boolean.valueOf(result);
                } catch (Throwable ignored) {
                    return Boolean.valueOf(result);
                }
            default:
                ServiceFactory serviceFactory2 = new ServiceFactory(bitmapLoader, 19);
                Check conditionCheck = new ConditionCheck(serviceFactory2, 0);
                ServiceFactory serviceFactory3 = new ServiceFactory(bitmapLoader, 20);
                Check conditionCheck2 = new ConditionCheck(serviceFactory3, 3);
                ServiceFactory serviceFactory4 = new ServiceFactory(bitmapLoader, 21);
                Check conditionCheck3 = new ConditionCheck(serviceFactory4, 2);
                ServiceFactory serviceFactory5 = new ServiceFactory(bitmapLoader, 22);
                ServiceFactory serviceFactory6 = new ServiceFactory(bitmapLoader, 23);
                return new ItemList(ListUtilsKt.listOf(new Check[]{conditionCheck, conditionCheck2, conditionCheck3, new TagCommitPredicate(serviceFactory5, serviceFactory6), new ConditionCheck(new CheckSuite(bitmapLoader, 0), 1)}));
        }
    }
}
