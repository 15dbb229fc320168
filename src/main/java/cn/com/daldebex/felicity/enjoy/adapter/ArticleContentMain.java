/*
 * Shows an article as a list of text and picture parts, and also saves a copy of each picture
 * row's image to one file in the app's private files directory. getView chooses and recycles views
 * by view type and styles text rows by boldness and size. For a picture row it starts downloadPic
 * and also hands the same URL to the shared image loader for display. downloadPic runs each
 * download on a new thread, and a lock shared by all instances lets only one download thread touch
 * the file at a time.
 */
package cn.com.daldebex.felicity.enjoy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.enjoy.entity.PartVo;
import cn.com.solmetra.android.net.AsyncImgLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ArticleContentMain extends BaseAdapter {

    private Context mContext;
    public AsyncImgLoader asyncImgLoader;
    private List<PartVo> partVos;
    private LayoutInflater mInflater;
    private String article_create_time, article_title;
    private final int TYPE_IMG = 0x00000001;
    private final int TYPE_TXT = 0x00000000;
    private final int TYPE_SIZE = 2;
    /**
     * Static, so downloads from every adapter instance and every row queue on the same lock.
     */
    private static final Object PIC_FILE_LOCK = new Object();

    public ArticleContentMain(List<PartVo> partVos, String article_create_time, String article_title, Context context) {
        this.partVos = partVos;
        this.mContext = context;
        this.article_create_time = article_create_time;
        this.article_title = article_title;
        this.mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return partVos.size();
    }

    public Object getItem(int position) {
        return partVos.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is text and any other value is a picture; the values 0 and 1 stay below
        // getViewTypeCount(), as the list requires.
        return partVos.get(position).getType() == 1 ? TYPE_TXT : TYPE_IMG;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_SIZE;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        HolderTxt txt = null;
        HolderImg img = null;

        if (convertView == null && this.getItemViewType(position) == TYPE_TXT) {
            txt = new HolderTxt();
            convertView = mInflater.inflate(R.layout.article_biaoti, null);
            txt.article_title = (TextView) convertView.findViewById(R.id.article_title);
            txt.article_time = (TextView) convertView.findViewById(R.id.article_time);
            convertView = mInflater.inflate(R.layout.article_txt, null);
            txt.txt = (TextView) convertView.findViewById(R.id.article_content_txt);
            convertView.setTag(txt);
        } else if (convertView == null && this.getItemViewType(position) == TYPE_IMG) {

            img = new HolderImg();
            convertView = mInflater.inflate(R.layout.article_biaoti, null);
            img.article_title1 = (TextView) convertView.findViewById(R.id.article_title);
            img.article_time1 = (TextView) convertView.findViewById(R.id.article_time);
            convertView = mInflater.inflate(R.layout.article_img, null);
            img.img = (ImageView) convertView.findViewById(R.id.article_content_img);
            convertView.setTag(img);
        } else {

            // The list hands back only views of this position's type, so the holder class in the
            // tag matches the row being bound.
            if (convertView.getTag() instanceof HolderTxt) {
                txt = (HolderTxt) convertView.getTag();
            } else {
                img = (HolderImg) convertView.getTag();
            }
        }

        int a = 0;
        if (txt != null) {
            txt.article_title.setText(article_title);
            txt.article_time.setText(article_create_time);

            if (1 == partVos.get(position).getIsB()) {
                Log.i("partVos.get(position).getIsB()", partVos.get(position).getIsB() + "位置" + position);
                // The else branch resets boldness because a recycled text row keeps its earlier
                // paint state.
                txt.txt.getPaint().setFakeBoldText(true);
                Log.i("partVos.get(position).getContent()", partVos.get(position).getContent() + "");
            } else {
                txt.txt.getPaint().setFakeBoldText(false);
            }
            // A size of 0 leaves the view's current size, so a recycled row keeps the size of the
            // part it showed before.
            if (partVos.get(position).getFontSize() != 0) {
                txt.txt.setTextSize(partVos.get(position).getFontSize());
            }

            txt.txt.setText(partVos.get(position).getContent());
            a++;
        }

        if (img != null) {
            img.article_title1.setText(article_title);
            img.article_time1.setText(article_create_time);
            // Every bind of a picture row, including one that scrolls back into view, starts
            // another download to the shared file, while the display below loads the same URL on
            // its own.
            downloadPic("http://203.0.113.10/" + partVos.get(position).getContent());
            Log.d("getView", "http://203.0.113.10/" + partVos.get(position).getContent());
            BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + partVos.get(position).getContent(), img.img);

        }

        return convertView;
    }

    // Saves the picture at the given full URL to shared.jpg, or deletes that file when the URL is empty.
    private void downloadPic(String entPicUrl) {
        // Every call targets the same path, so the file holds only one picture, from whichever
        // download wrote it last.
        final File entPicFile = new File(mContext.getFilesDir(), "shared.jpg");
        if (TextUtils.isEmpty(entPicUrl)) {
            if(entPicFile.exists()){
                entPicFile.delete();
            }
            return;
        }
        // Network access runs off the main thread, which Android does not allow to open
        // connections; each call starts its own thread, and the threads take turns writing the file.
        new Thread(){
            public void run() {
                // The lock is held for the whole download, so a slow connection delays every
                // queued thread, and threads may take the lock in a different order from the one
                // in which rows were bound.
                synchronized (PIC_FILE_LOCK) {
                InputStream in = null;
                FileOutputStream fos = null;
                // Any failure is logged and the file is deleted, since the output stream truncates
                // the file when opened and a failed download would leave it empty or partial.
                try {
                    // FileOutputStream would create the file anyway; this only makes sure it
                    // exists before the connection is opened.
                    if (!entPicFile.exists()) {
                        entPicFile.createNewFile();
                    }
                    Log.i("下载","下载");
                    URL url = new URL(entPicUrl);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // getInputStream throws for an HTTP error status such as 404, which lands in
                    // the catch and removes the file.
                    conn.connect();

                    in = conn.getInputStream();

                    byte buffer[] = new byte[1024];
                    fos = new FileOutputStream(entPicFile);
                    // Copies up to 1024 bytes per read until read returns -1 at end of stream,
                    // writing only the count actually read, since the last read usually fills the
                    // buffer only partly.
                    while (true) {
                        int count = in.read(buffer);
                        if (count == -1) {
                            break;
                        }
                        fos.write(buffer, 0, count);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    entPicFile.delete();
                } finally {
                    // Streams are closed here after success and after failure alike, and an
                    // exception while closing is only logged.
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                }
            }

        }.start();
    }

    private static class HolderTxt {
        TextView article_title;
        TextView article_time;
        TextView txt;
    }

    private static class HolderImg {
        TextView article_title1;
        TextView article_time1;
        ImageView img;
    }
}
