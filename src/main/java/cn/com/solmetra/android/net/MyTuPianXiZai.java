package cn.com.solmetra.android.net;

/**
 * An empty public class with no fields, constructors or methods of its own.
 */
public class MyTuPianXiZai {
}
