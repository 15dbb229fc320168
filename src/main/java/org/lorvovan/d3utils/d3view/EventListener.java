/*
 * Binds @D3View fields to views and routes their events by reflection to the methods named in the
 * annotation. inject walks the target's own fields, resolves each id and stores the view it finds.
 * For each non-blank method name it attaches a fresh EventListener set up through one fluent
 * setter. When an event fires, the listener looks up the named method with the callback's exact
 * parameter types on the handler's class and its superclasses, then calls it.
 */
package org.lorvovan.d3utils.d3view;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EventListener implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnFocusChangeListener {

	/**
	 * The object whose methods receive events; inject passes the annotated target itself.
	 */
	private Object handler;
	private String clickMethod, longClickMethod, itemClickMethod, itemLongClickMethod, focusChangeMethod;

	public EventListener(Object handler) {
		this.handler = handler;
	}

	public EventListener click(String method) {
		clickMethod = method;
		return this;
	}

	public EventListener longClick(String method) {
		longClickMethod = method;
		return this;
	}

	public EventListener itemClick(String method) {
		itemClickMethod = method;
		return this;
	}

	public EventListener itemLongClick(String method) {
		itemLongClickMethod = method;
		return this;
	}

	public EventListener focusChange(String method) {
		focusChangeMethod = method;
		return this;
	}

	@Override
	public void onClick(View v) {
		invoke(clickMethod, new Class[]{View.class}, v);
	}

	@Override
	public boolean onLongClick(View v) {
		// A missing or void handler yields null, which counts as not consumed.
		return Boolean.TRUE.equals(invoke(longClickMethod, new Class[]{View.class}, v));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		invoke(itemClickMethod, new Class[]{AdapterView.class, View.class, int.class, long.class}, parent, view, position, id);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return Boolean.TRUE.equals(invoke(itemLongClickMethod, new Class[]{AdapterView.class, View.class, int.class, long.class}, parent, view, position, id));
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		invoke(focusChangeMethod, new Class[]{View.class, boolean.class}, v, hasFocus);
	}

	private Object invoke(String name, Class<?>[] types, Object... args) {
		// getDeclaredMethod only sees one class's own members, so the search climbs through each
		// superclass, and setAccessible lets private handlers run. The signature must match
		// exactly: a click handler must take a single View.
		for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, types);
				method.setAccessible(true);
				return method.invoke(handler, args);
			} catch (NoSuchMethodException e) {
			} catch (InvocationTargetException e) {
				// Rethrows the handler's own exception rather than the reflection wrapper.
				throw new RuntimeException(e.getCause());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		Log.e("EventListener", "method " + name + " not found in " + handler.getClass().getName());
		return null;
	}

	public static void inject(Object target, View root) {
		for (Field field : target.getClass().getDeclaredFields()) {
			D3View d3view = field.getAnnotation(D3View.class);
			if (d3view == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				// A field that is already set is left alone, so calling inject again does not
				// overwrite it.
				if (field.get(target) != null) {
					continue;
				}
				int id = d3view.id();
				if (id == 0) {
					// With no explicit id, a field named title resolves to the id resource named
					// title in the app package.
					id = root.getContext().getResources().getIdentifier(field.getName(), "id", root.getContext().getPackageName());
				}
				if (id == 0) {
					Log.e("D3Activity", "field " + field.getName() + " not found");
				}
				Object view = root.findViewById(id);
				field.set(target, view);
				// A null result fails this check, so no listeners are attached when the view is
				// missing.
				if (view instanceof View) {
					if (d3view.click().trim().length() != 0) {
						((View) view).setOnClickListener(new EventListener(target).click(d3view.click()));
					}
					if (d3view.longClick().trim().length() != 0) {
						((View) view).setOnLongClickListener(new EventListener(target).longClick(d3view.longClick()));
					}
				}
				if (view instanceof AbsListView) {
					if (d3view.itemClick().trim().length() != 0) {
						((AbsListView) view).setOnItemClickListener(new EventListener(target).itemClick(d3view.itemClick()));
					}
					if (d3view.itemLongClick().trim().length() != 0) {
						((AbsListView) view).setOnItemLongClickListener(new EventListener(target).itemLongClick(d3view.itemLongClick()));
					}
				}
			} catch (Exception e) {
				// A failure on one field is printed, and the loop moves on to the next field.
				e.printStackTrace();
			}
		}
	}
}
