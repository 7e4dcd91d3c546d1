/*
 * List adapter that shows check rows in one of two modes fixed at construction. In mode 0 the
 * items are file names and the selection is a single String: checking a row records it in the
 * selection and in the activity's selectedFile, and unchecking clears both. In any other mode the
 * items are ContactId objects and the selection is a list of excluded ids. Each check change there
 * updates that list, then refreshSelectedContacts writes the remaining contacts to the activity.
 * The fragmentRef, items and selection fields must be set before the adapter is used.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import ccc71.sb.data.ContactId;
import ccc71.sb.dialogs.dialog_restore_contact2;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;

public final class ContactSelectionAdapter extends BaseAdapter implements ItemCheckListener {
    /**
     * 0 selects file-name mode and any other value selects contact mode; this choice decides how
     * items and selection are cast everywhere.
     */
    public final int mode;
    /**
     * The fragment is held weakly, and once it is collected the methods do nothing or return the
     * incoming view unchanged.
     */
    public WeakReference fragmentRef;
    public Object[] items;
    /**
     * In mode 0 this is a String or null; in contact mode it is an ArrayList of Integer ids for
     * contacts that are left unselected.
     */
    public Serializable selection;

    public ContactSelectionAdapter(int mode) {
        this.mode = mode;
    }

    /**
     * Rebuilds activity.selectedContacts as every item whose id is not in the exclusion list,
     * keeping item order. For example, ids 3, 5 and 7 with exclusions [5] give contacts 3 and 7.
     * The exclusion list is scanned linearly once per item.
     */
    public void refreshSelectedContacts() {
        Fragment fragment = (ContactFragment) this.fragmentRef.get();
        if (fragment != null) {
            dialog_restore_contact2 activity = (dialog_restore_contact2) fragment.getActivity();
            if (activity == null) {
                return;
            }
            ArrayList arrayList = new ArrayList();
            for (ContactId contactId : (ContactId[]) this.items) {
                Iterator it = ((ArrayList) this.selection).iterator();
                boolean excluded = false;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (contactId.id == ((Integer) it.next()).intValue()) {
                        excluded = true;
                        break;
                    }
                }
                if (!excluded) {
                    arrayList.add(contactId);
                }
            }
            ContactId[] contacts = new ContactId[arrayList.size()];
            activity.selectedContacts = (ContactId[]) arrayList.toArray(contacts);
        }
    }

    @Override // app.core.ItemCheckListener
    public final void onItemChecked(lib3c_browse_edit_item item, boolean checked) {
        switch (this.mode) {
            case 0:
                String str = (String) item.getTag();
                Fragment fragment = (FileFragment) this.fragmentRef.get();
                if (fragment != null) {
                    dialog_restore_contact2 activity = (dialog_restore_contact2) fragment.getActivity();
                    if (activity == null) {
                        return;
                    }
                    if (checked) {
                        this.selection = str;
                        activity.selectedFile = str;
                    } else {
                        this.selection = null;
                        activity.selectedFile = null;
                    }
                    // Redraws the rows so that a file checked earlier now shows as unchecked,
                    // because only one file name is kept.
                    notifyDataSetChanged();
                    return;
                }
                return;
            default:
                ContactId contactId = (ContactId) item.getTag();
                ArrayList arrayList = (ArrayList) this.selection;
                if (checked) {
                    // Integer.valueOf makes remove(Object) remove the id value rather than treat
                    // it as an index; a checked row means the contact is included, so it leaves
                    // the exclusion list.
                    arrayList.remove(Integer.valueOf(contactId.id));
                } else {
                    arrayList.add(Integer.valueOf(contactId.id));
                }
                refreshSelectedContacts();
                return;
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        switch (this.mode) {
            case 0:
                return ((String[]) this.items).length;
            default:
                return ((ContactId[]) this.items).length;
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        switch (this.mode) {
            case 0:
                return ((String[]) this.items)[i];
            default:
                return ((ContactId[]) this.items)[i];
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // The row position serves as the id in both modes.
        switch (this.mode) {
            case 0:
                return i;
            default:
                return i;
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        lib3c_browse_edit_item item;
        lib3c_browse_edit_item item2;
        switch (this.mode) {
            case 0:
                String[] names = (String[]) this.items;
                Fragment fragment = (FileFragment) this.fragmentRef.get();
                if (fragment != null) {
                    Context context = fragment.getContext();
                    // A new row is built only when there is no recycled view to reuse.
                    if (view == null) {
                        item2 = new lib3c_browse_edit_item(context, 0, names[i], false, false, true);
                    } else {
                        item2 = (lib3c_browse_edit_item) view;
                    }
                    item2.setTag(names[i]);
                    // Detaching the listener before setChecked stops the programmatic state change
                    // from calling onItemChecked, which would otherwise change the selection while
                    // the row is being bound.
                    item2.setOnCheckListener(null);
                    // Calling equals on the name tolerates a null selection, which leaves every
                    // row unchecked.
                    item2.setChecked(names[i].equals((String) this.selection));
                    item2.setOnCheckListener(this);
                    item2.setFileName(names[i]);
                    return item2;
                }
                // Without a live fragment the incoming view is returned as is, and it may be null.
                return view;
            default:
                ContactId[] contacts = (ContactId[]) this.items;
                Fragment fragment2 = (ContactFragment) this.fragmentRef.get();
                if (fragment2 != null) {
                    Context context2 = fragment2.getContext();
                    if (view == null) {
                        item = new lib3c_browse_edit_item(context2, 0, contacts[i].name, false, false, true);
                    } else {
                        item = (lib3c_browse_edit_item) view;
                    }
                    item.setTag(contacts[i]);
                    item.setOnCheckListener(null);
                    // A row is checked when its id is absent from the exclusion list; contains
                    // boxes the id to an Integer for the comparison.
                    item.setChecked(!((ArrayList) this.selection).contains(contacts[i].id));
                    item.setOnCheckListener(this);
                    item.setFileName(contacts[i].name);
                    return item;
                }
                return view;
        }
    }
}
