/*
 * Handles the result of the favourite picker by rewriting the favourites DestinationStore. It then
 * copies the committed names and paths back into the adapter's favs and asks the list to redraw.
 */
package app.core;

/**
 * Stores a favourite of a FavsAdapter edited (kind 0) or added (kind 1) by the user. results are
 * {previous name or null, name, path}; the list is then shown again.
 */
public final class EditCallback extends PickerCallback {
    public final FavsAdapter adapter;
    public final int kind;

    public EditCallback(FavsAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onUriPicked(boolean picked, Object[] results) {
        // A cancelled pick or incomplete results leave the store untouched; only results[0], the
        // previous name, may be null.
        if (!picked || results == null || results.length < 3 || results[1] == null || results[2] == null) {
            return;
        }
        String previous = (String) results[0];
        String name = (String) results[1];
        DestinationStore stored = new DestinationStore(adapter.activity, 0);
        stored.load();
        // A rename removes the old entry first, so the favourite is not kept under both names. An
        // unchanged name, or an add, simply overwrites or inserts under name.
        if (kind == 0 && previous != null && !previous.equals(name)) {
            stored.remove(previous);
        }
        stored.put(name, (String) results[2]);
        stored.commit();
        // The adapter's arrays are replaced with the store's own order, so the list shows exactly
        // what was committed.
        adapter.favs.names = stored.getNames();
        adapter.favs.paths = stored.getValues();
        adapter.notifyDataSetChanged();
    }
}
