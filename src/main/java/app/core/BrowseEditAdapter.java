package app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;

public final class BrowseEditAdapter extends BaseAdapter
        implements ItemDeleteListener, ContactSelectionListener {
    public final int  kind;
    public Object[]   items;
    public boolean    showChecks;
    public WeakReference dialogRef;

    public BrowseEditAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onItemChecked(lib3c_browse_edit_item item, boolean isChecked) {
        switch (kind) {
            case 0:
                BrowseEntry ea = (BrowseEntry) item.getTag();
                if (ea != null) ea.selected = isChecked;
                break;

            case 1:
                BrowseEntryB eb = (BrowseEntryB) item.getTag();
                if (eb != null) eb.selected = isChecked;
                break;

            case 2:
                BrowseEntryC ec = (BrowseEntryC) item.getTag();
                if (ec != null) ec.selected = isChecked;
                break;

            default:
                // single selection: clear all other entries first
                BrowseEntryD ed = (BrowseEntryD) item.getTag();
                if (ed != null) {
                    BrowseEntryD[] edItems = (BrowseEntryD[]) items;
                    for(int i = 0, n = edItems.length; i < n; i++)
                        edItems[i].selected = false;
                    ed.selected = isChecked;
                    notifyDataSetChanged();
                }
                break;
        }
    }


    @Override
    public final int getCount() {
        switch (kind) {
            case 0: return ((BrowseEntry[]) items).length;
            case 1: return ((BrowseEntryB[]) items).length;
            case 2: return ((BrowseEntryC[]) items).length;
            default: return ((BrowseEntryD[]) items).length;
        }
    }


    @Override
    public final Object getItem(int position) {
        switch (kind) {
            case 0: return ((BrowseEntry[]) items)[position];
            case 1: return ((BrowseEntryB[]) items)[position];
            case 2: return ((BrowseEntryC[]) items)[position];
            default: return ((BrowseEntryD[]) items)[position];
        }
    }


    @Override
    public final long getItemId(int position) {
        return position;
    }


    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        lib3c_browse_edit_item deli;

        switch (kind) {
            case 0:
                BrowseDialogA dlgA = (BrowseDialogA) dialogRef.get();
                if (dlgA == null) return convertView;

                Context ctx = dlgA.getContext();

                if (convertView == null) {
                    deli = new lib3c_browse_edit_item(ctx, 0, ((BrowseEntry[]) items)[position].fileName, false, true, !showChecks);
                    deli.setOnDeleteListener(this);
                    convertView = deli;
                } else  {
                    deli = (lib3c_browse_edit_item) convertView;
                }

                deli.setTag(((BrowseEntry[]) items)[position]);
                if (!showChecks) {
                    deli.setOnCheckListener(null);
                    deli.setChecked(((BrowseEntry[]) items)[position].selected);
                    deli.setOnCheckListener(this);
                }
                deli.setFileName(((BrowseEntry[]) items)[position].fileName);
                break;

            case 1:
                BrowseDialogB dlgB = (BrowseDialogB) dialogRef.get();
                if (dlgB == null) return convertView;

                ctx = dlgB.getContext();

                if (convertView == null) {
                    deli = new lib3c_browse_edit_item(ctx, 0, ((BrowseEntryB[]) items)[position].fileName, false, true, !showChecks);
                    deli.setOnDeleteListener(this);
                    convertView = deli;
                } else  {
                    deli = (lib3c_browse_edit_item) convertView;
                }

                deli.setTag(((BrowseEntryB[]) items)[position]);
                if (!showChecks) {
                    deli.setOnCheckListener(null);
                    deli.setChecked(((BrowseEntryB[]) items)[position].selected);
                    deli.setOnCheckListener(this);
                }
                deli.setFileName(((BrowseEntryB[]) items)[position].fileName);
                break;

            case 2:
                BrowseDialogC dlgC = (BrowseDialogC) dialogRef.get();
                if (dlgC == null) {
                    if (convertView == null && parent != null)
                        convertView = new View(parent.getContext());
                    return convertView;
                }

                ctx = dlgC.getContext();

                if (convertView == null) {
                    deli = new lib3c_browse_edit_item(ctx, 0, ((BrowseEntryC[]) items)[position].fileName, false, true, !showChecks);
                    deli.setOnDeleteListener(this);
                    convertView = deli;
                } else  {
                    deli = (lib3c_browse_edit_item) convertView;
                }

                deli.setTag(((BrowseEntryC[]) items)[position]);
                if (!showChecks) {
                    deli.setOnCheckListener(null);
                    deli.setChecked(((BrowseEntryC[]) items)[position].selected);
                    deli.setOnCheckListener(this);
                }
                deli.setFileName(((BrowseEntryC[]) items)[position].fileName);
                break;

            default:
                BrowseDialogD dlgD = (BrowseDialogD) dialogRef.get();
                if (dlgD == null) return convertView;

                ctx = dlgD.getContext();

                if (convertView == null) {
                    deli = new lib3c_browse_edit_item(ctx, 0, ((BrowseEntryD[]) items)[position].fileName, false, true, !showChecks);
                    deli.setOnDeleteListener(this);
                    convertView = deli;
                } else  {
                    deli = (lib3c_browse_edit_item) convertView;
                }

                deli.setTag(((BrowseEntryD[]) items)[position]);
                if (!showChecks) {
                    deli.setOnCheckListener(null);
                    deli.setChecked(((BrowseEntryD[]) items)[position].selected);
                    deli.setOnCheckListener(this);
                }
                deli.setFileName(((BrowseEntryD[]) items)[position].fileName);
                break;
        }

        return convertView;
    }

    @Override
    public final void onDeleteItem(final lib3c_browse_edit_item deli) {
        BrowseDialogA dlgA;
        BrowseEntry ea;
        switch (kind) {
            case 0:
                ea = (BrowseEntry) deli.getTag();
                dlgA = (BrowseDialogA) dialogRef.get();
                if (dlgA == null || ea == null || dlgA.activity == null) return;

                new ConfirmDialog(dlgA.activity, 69, new CallbackRouter(9, this, ea, dlgA));
                break;

            case 1:
                BrowseEntryB eb = (BrowseEntryB) deli.getTag();
                BrowseDialogB dlgB = (BrowseDialogB) dialogRef.get();
                if (dlgB == null || eb == null || dlgB.activity == null) return;

                new ConfirmDialog(dlgB.activity, 69, new CallbackRouter(10, this, eb, dlgB));
                break;

            case 2:
                BrowseEntryC ec = (BrowseEntryC) deli.getTag();
                BrowseDialogC dlgC = (BrowseDialogC) dialogRef.get();
                if (dlgC == null || ec == null || dlgC.activity == null) return;

                new ConfirmDialog(dlgC.activity, 69, new CallbackRouter(11, this, ec, dlgC));
                break;

            default:
                BrowseEntryD ed = (BrowseEntryD) deli.getTag();
                BrowseDialogD dlgD = (BrowseDialogD) dialogRef.get();
                if (dlgD == null || ed == null || dlgD.activity == null) return;

                new ConfirmDialog(dlgD.activity, 95, new CallbackRouter(12, this, ed, dlgD));
                break;
        }
    }

}
