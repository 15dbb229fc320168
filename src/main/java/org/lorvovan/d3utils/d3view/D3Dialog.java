/*
 * Wires a dialog's views to its fields by reflection. Once content is set, each null field of the
 * concrete subclass that carries D3View is filled with the view found by id, and EventListener
 * listeners are attached for the handler method names given in the annotation. setContentView must
 * run first, so the layout exists before the search.
 */
package org.lorvovan.d3utils.d3view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import java.lang.reflect.Field;

import org.lorvovan.d3utils.R;

public abstract class D3Dialog extends Dialog {

    private Context context;

    public D3Dialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    public void setContentView(int layoutResId) {

        super.setContentView(layoutResId);
        // Injection runs after super.setContentView so the decor view already holds the inflated
        // layout.
        initInjectedView(this);
    }

    /**
     * The inflated view is not attached to the dialog here, so the caller must place it; only this
     * view's tree is searched.
     */
    public View setContentView(LayoutInflater layoutInflater, int layoutId) {
        View view = layoutInflater.inflate(layoutId, null);
        initInjectedView(this, view);
        return view;
    }

    private void initInjectedView(Dialog dialog) {
        initInjectedView(dialog, dialog.getWindow().getDecorView());
    }

    private void initInjectedView (Object obj, View view) {
        // getClass() gives the runtime subclass, so only that subclass's own fields are scanned,
        // not inherited ones.
        Field[] declaredFields = obj.getClass().getDeclaredFields();
        if (declaredFields != null && declaredFields.length > 0) {
            for (Field field : declaredFields) {
                try {
                    field.setAccessible(true);
                    //先在xml里寻找
                    if(field.get(obj)==null) {
                        // Non-null fields are skipped, so repeated calls never overwrite views
                        // already injected.
                        D3View d3view = field.getAnnotation(D3View.class);
                        if(d3view != null){
                            int id = d3view.id();
                            if (id == 0) {
                                // With no explicit id, the field name is looked up as an id
                                // resource, e.g. a field btnOk resolves R.id.btnOk; getIdentifier
                                // returns 0 when nothing matches.
                                id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
                            }
                            if(id == 0) {
                                // Logging does not stop the assignment below.
                                Log.e("D3Activity", "field " + field.getName() + "not found");
                            }
                            field.set(obj,view.findViewById(id));
                            //click
                            setListener(obj,field,d3view.click(),Method.Click);
                            setListener(obj,field,d3view.longClick(),Method.LongClick);
                            setListener(obj,field,d3view.itemClick(),Method.ItemClick);
                            setListener(obj,field,d3view.itemLongClick(),Method.itemLongClick);
                        }
                    }
                } catch (Exception e) {
                    // Failures are caught per field, so one bad field leaves the rest injected.
                    e.printStackTrace();
                }
            }
        }
    }

    private void setListener(Object dialog, Field field, String methodStr, Method method) throws Exception {
        // A null or blank method name attaches no listener.
        if(methodStr!=null && methodStr.trim().length()!=0){
            Object object = field.get(dialog);
            switch (method) {
                case Click:
                    if(object instanceof View){
                        ((View)object).setOnClickListener(new EventListener(dialog).click(methodStr));
                    }
                    break;
                case LongClick:
                    if(object instanceof View){
                        ((View)object).setOnLongClickListener(new EventListener(dialog).longClick(methodStr));
                    }
                    break;
                case ItemClick:
                    // Item listeners need an AbsListView; a null or other view gets nothing.
                    if(object instanceof AbsListView){
                        ((AbsListView)object).setOnItemClickListener(new EventListener(dialog).itemClick(methodStr));
                    }
                    break;
                case itemLongClick:
                    if(object instanceof AbsListView){
                        ((AbsListView)object).setOnItemLongClickListener(new EventListener(dialog).itemLongClick(methodStr));
                    }
                    break;
                case focusChange:
                    if(object instanceof View) {
                        ((View)object).setOnFocusChangeListener(new EventListener(dialog).focusChange(methodStr));
                    }
                    break;
            }
        }
    }

    /**
     * Chooses which listener setListener attaches.
     */
    public enum Method{
        Click,
        LongClick,
        ItemClick,
        itemLongClick,
        focusChange,
    }
}
