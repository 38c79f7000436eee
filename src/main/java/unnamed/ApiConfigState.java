/*
 * Immutable value holding three SourceStore slots named api, manual and config, with field-wise
 * equality, a matching hash and a readable string form; copy builds a changed instance and leaves
 * the given one as it is.
 */
package unnamed;

public final class ApiConfigState {
    public final SourceStore api;
    public final SourceStore manual;
    public final SourceStore config;

    public ApiConfigState(SourceStore api, SourceStore manual, SourceStore config) {
        this.api = api;
        this.manual = manual;
        this.config = config;
    }

    /**
     * Each set bit of i keeps the field from state and each clear bit takes the argument: bit 1 is
     * api, 2 is manual and 4 is config, so i = 5 keeps api and config and uses the given manual.
     */
    public static ApiConfigState copy(ApiConfigState state, SourceStore api, SourceStore manual, SourceStore config, int i) {
        api = (i & 1) != 0 ? state.api : api;
        manual = (i & 2) != 0 ? state.manual : manual;
        config = (i & 4) != 0 ? state.config : config;
        state.getClass();
        return new ApiConfigState(api, manual, config);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiConfigState)) {
            return false;
        }

        ApiConfigState apiConfigState = (ApiConfigState) obj;
        return Checks.areEqual(this.api, apiConfigState.api) && Checks.areEqual(this.manual, apiConfigState.manual) && Checks.areEqual(this.config, apiConfigState.config);
    }

    @Override
    public final int hashCode() {
        // Computed as (api * 31 + manual) * 31 + config in int arithmetic that may wrap; a null
        // field throws NullPointerException here.
        return this.config.hashCode() + (this.manual.hashCode() + this.api.hashCode() * 31) * 31;
    }

    @Override
    public final String toString() {
        return "State(api=" + this.api + ", manual=" + this.manual + ", config=" + this.config + ")";
    }
}
