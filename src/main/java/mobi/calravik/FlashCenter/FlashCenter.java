/*
 * Shows a bundled Flash game in a full-screen web view under an ad banner, both stacked in one
 * vertical layout. onCreate builds the views and starts a background task that downloads a config.
 * It then locates or copies the game file and, in mode 1, loads a page that embeds it behind a
 * loading animation. loadAdConfig stores ad settings and posts message 1 to the handler so the
 * banner is updated on the UI thread, and a status of -1 replaces the page with a notice. The back
 * key and the menu open dialog 0, and the menu also toggles the banner and shows an about view.
 */
package mobi.calravik.FlashCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import mobi.calravik.AdFans.AdListener;
import mobi.calravik.AdFans.AdLoader;
import mobi.calravik.AdFans.widgets.AdContainer;
import mobi.calravik.util.ResponseData;
import mobi.calravik.util.StreamUtils;
import mobi.calravik.util.StringUtils;

public class FlashCenter extends Activity implements AdListener
{
	AdContainer	adView = null;
	/**
	 * Banner height saved by AdBannerView.onHidden; zero means the banner was never hidden, and
	 * onShown then leaves the layout alone.
	 */
	int adHeight = 0;
	String adAppId = null;
	String adAppKey = null;
	int adType = AdLoader.TYPE_GOOGLE;
	protected WebView vwFlash;
	LinearLayout vwContent;
	/**
	 * Set from the [status] section; onCreate builds the game page only while this is 1.
	 */
	private int mode=1;
	/**
	 * Created along with the activity, so config updates posted from the background task run on
	 * the thread that created it.
	 */
	private Handler mHandler = new AdHandler(this);
	// Returns the path of the game file, copying the bundled game.swf to the SD card or internal storage if needed
	private String getGameFile(){
		String ret="";
		String id = "";
		Resources res = getResources();
		InputStream is = res.openRawResource(res.getIdentifier("id", "raw", this.getPackageName()));
		try{
			id=StreamUtils.readString(is);
		}catch(IOException e){
			e.printStackTrace();
			id=null;
		}
		// A failed read gives null here and falls back to id 1, so the copy is named 1.swf.
		if(id==null)id="1";
		// Candidates in search order: the internal files dir first, then FlashCenter on external
		// storage; with no card mounted, the second is a relative path.
		String[] filenames = {
			getFilesDir().getAbsolutePath()+"/"+id+".swf", 
			(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)?Environment.getExternalStorageDirectory()+"/":"") + "FlashCenter/"+id+".swf"
		};
		// Single-pass loop: the break skips the copy once an existing file is found.
		do {

			for(String filename : filenames){
				if(new File(filename).exists()){
					ret=filename;
					break;
				}
			}
			if(!ret.equals(""))break;
			InputStream in=null;
			try {
            	File path = Environment.getDataDirectory();  
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();  
				long availableBlocks = stat.getAvailableBlocks();
				// Free bytes are available blocks times block size, e.g. 1000 blocks of 4096 bytes
				// give 4096000.
				long internal = availableBlocks * blockSize;
				long external = 0;
				if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
					path = Environment.getExternalStorageDirectory();
					stat = new StatFs(path.getPath());
					long externalBlockSize = stat.getBlockSize();
					long externalAvailableBlocks = stat.getAvailableBlocks();
					external = externalAvailableBlocks * externalBlockSize;
				}
				int count=0;
				in = getResources().getAssets().open("game.swf");
				// available() is taken as the asset's full size, both for the space check and for
				// the buffers below.
				count = in.available();
				// Only copy when there is room for twice the game's size
            	if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)&&external>count*2){
            		File sd=new File(Environment.getExternalStorageDirectory()+"/FlashCenter");
            		if(!sd.exists()) sd.mkdir();
            		byte[] buffer=new byte[in.available()];
            		new DataInputStream(in).readFully(buffer);
            		File f = new File(Environment.getExternalStorageDirectory()+"/FlashCenter/"+id+".swf");
            		FileOutputStream fos = new FileOutputStream(f);
            		fos.write(buffer);
            		fos.flush();
            		fos.close();
            		ret = filenames[1];
            	}else if(internal>count*2){
                	byte[] buffer=new byte[in.available()];
                	new DataInputStream(in).readFully(buffer);
            		// Written world-readable into the app's files dir, which is the same path as
            		// filenames[0].
            		FileOutputStream fos=openFileOutput(id+".swf", Activity.MODE_WORLD_READABLE);
                	fos.write(buffer);
                	fos.flush();
                	fos.close();
                	ret = filenames[0];
            	}
            	else showDialog(1);
            	in.close();
            } catch (IOException e) {
            	e.printStackTrace();
            	if(in!=null)try {
            		in.close();
            	} catch (IOException e1) {
            		e1.printStackTrace();
            	}
            }
		}while(false);
		System.gc();
		return ret;
	}
	/**
	 * Restores the main layout after another view, such as the about view, replaced it; does
	 * nothing before onCreate has built vwContent.
	 */
	public final void showLayout(){
		if(vwContent!=null)setContentView(vwContent);
	}
	@Override
	public final void onAdFailed(String error)
	{
	}
	// Parses the downloaded config; lines after a [update], [ad] or [status] header belong to that section
	public final boolean loadAdConfig(ResponseData in){
		InputStreamReader isr=null;
		// Becomes false if anything throws, including a line with too few fields or a non-numeric
		// status; lines already handled keep their effect.
		boolean result=true;
		try{
		    ByteArrayOutputStream baos=in.getData();
		    isr=new InputStreamReader(new ByteArrayInputStream(baos.toByteArray()));
		    baos.close();
		    
		    int valueType=0;
		    StringBuffer value=new StringBuffer();
		    Vector<String> fields=new Vector<String>(3,1);
		    while(true){
		        // Reads one char at a time, and a line ends only at a newline (10), so a final
		        // line needs a trailing newline to be handled.
		        int i=isr.read();
		        if(i==-1)break;
		        if(i==10){
				    // Lines are trimmed and lowercased before matching, so appId and appKey are
				    // stored lowercased as well.
				    String line=value.toString().trim().toLowerCase();
				    value.delete(0,value.length());
				    // Headers set valueType to 16, 32 or 48; lines before any header match no case
				    // and are ignored.
				    if(line.equals("[update]"))valueType=16;
				    else if(line.equals("[ad]"))valueType=32;
				    else if(line.equals("[status]"))valueType=48;
					else switch(valueType){
						case 16:
					        // An update line must split into at least three fields, or elementAt
					        // throws and parsing ends with false.
					        fields=StringUtils.split(line,",");
					        String version=fields.elementAt(0);
					        String url=fields.elementAt(1);
					        String comment=fields.elementAt(2);
					        break;
						case 32:
					        // An ad line is type,appId,appKey; e.g. x,1,2 matches none of the six
					        // names, keeps TYPE_YOUMI and stores id 1 and key 2.
					        fields=StringUtils.split(line,",");
					        String type=fields.elementAt(0);
					        String appId=fields.elementAt(1);
					        String appKey=fields.elementAt(2);
					  		int typeId=AdLoader.TYPE_YOUMI;
							type=type.toLowerCase();
							if(type.equals("admob")){
								typeId=AdLoader.TYPE_GOOGLE;
							}else if(type.equals("youmi")){
								typeId=AdLoader.TYPE_YOUMI;
							}else if(type.equals("wiad")){
								typeId=AdLoader.TYPE_WIYUN;
							}else if(type.equals("mmad")){
								typeId=AdLoader.TYPE_MILLENNIAL;
							}else if(type.equals("jalnotra")){
								typeId=AdLoader.TYPE_JALNOTRA;
							}else if(type.equals("wooboo")){
								typeId=AdLoader.TYPE_WOOBOO;
							}
		    				this.adAppId = appId;
		    				this.adAppKey = appKey;
		    				this.adType = typeId;
				  			// The handler reads the fields when it handles the message, so
				  			// dropping a queued one loses nothing and the banner is reconfigured
				  			// once.
				  			if(adView!=null){
								mHandler.removeMessages(1);
								mHandler.sendMessage(Message.obtain(mHandler, 1));
				  			}
					        break;
						case 48:
				  			// The whole status line must be an integer; -1 replaces the web view's
				  			// page with a notice.
				  			mode=Integer.parseInt(line);
				  			if(mode==-1)
				  			{
				  				StringBuffer sb=new StringBuffer();
				  				sb.append("<html>\n");
				  				sb.append("<head> \n");
				  				sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
				  				sb.append("<meta name=\"viewport\" content=\"initial-scale=1.0,user-scalable = no\" />\n");
				  				sb.append("<style type=\"text/css\">\n");
				  				sb.append("body {\n");
				  				sb.append("margin: 0;\n");
				  				sb.append("padding: 0;\n");
				  				sb.append("background-color: #000000;\n");
				  				sb.append("text-align:center;");
				  				sb.append("width:100%;height:100%;\n");
				  				sb.append("}\n");
				  				sb.append("</style>\n");
				  				sb.append("<title></title>\n");
				  				sb.append("</head>\n");
				  				sb.append("<body>\n");
				  				sb.append("<h3 style=\"color:#ff0000;\">" +"声明！" +"</h1>\n");
				  				sb.append("<h4>"+"接版权方通知，本游戏暂停适用!<br/>请访问<a style=\"color:#ff0000;\" href=\"http://minigames.example/\">小游戏市场</a>下载其它游戏。"+"</h4>\n");
				  				sb.append("</body>\n");
				  				sb.append("</html>\n");
				  				vwFlash.loadDataWithBaseURL("null", sb.toString(), "text/html", "utf-8", "");
				  				
				  			}
				  			
				        	break;
					}		        	
		    		continue;
		        }		        
		        value.append((char)i);
		    }
		}catch(Exception e){
			result=false;
		}finally{
			if(isr!=null)try{isr.close();}catch(Throwable ex){}
			isr=null;
		}
		return result;
	}
	@Override
	public final void onAdReceived()
	{		
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Defaults used until the config supplies an [ad] section.
		adAppId = "AD_PUBLISHER_ID";
		adAppKey = "";
		adType = AdLoader.TYPE_GOOGLE;
		// Window features must be requested before the setContentView call below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams. FLAG_FULLSCREEN); 
		vwFlash = new PlainWebView(this);
	    vwFlash.setId(100);
	    vwFlash.setBackgroundColor(Color.BLACK);
	    vwFlash.setInitialScale(100);
	    vwFlash.setHorizontalScrollBarEnabled(false);
	    vwFlash.setVerticalScrollBarEnabled(false);
	    WebSettings config = vwFlash.getSettings();
	    // Plugins must be on for the embedded Flash object; API levels below 8 use the older
	    // boolean setter.
	    if(Build.VERSION.SDK_INT<8)config.setPluginsEnabled(true);
	    else config.setPluginState(PluginState.ON);
	    config.setAllowFileAccess(true);
	    config.setSupportZoom(true);
	    config.setJavaScriptEnabled(true);
	    config.setJavaScriptCanOpenWindowsAutomatically(false);
	    config.setUseWideViewPort(true);
	    config.setBuiltInZoomControls(false);
	    config.setRenderPriority(RenderPriority.HIGH);
	    config.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
	    // The visible display frame at this point gives the size passed to the banner, whose
	    // height is then split between the banner and the web view.
	    Rect frame = new Rect();
	    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		final int[] vwSize = {frame.width(),frame.height()};
	    vwContent = new LinearLayout(this);
	    vwContent.setOrientation(LinearLayout.VERTICAL);
	    vwContent.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,0.0f));
	    setContentView(vwContent);
	    adView = new AdBannerView(this, adAppId, adAppKey, adType, this, this, vwSize);
	    // Started once both views exist: an [ad] section goes to adView, and a [status] of -1 loads
	    // its notice into vwFlash.
	    new LoadConfigTask(this).execute();
	    adView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,0.0f));
	    vwContent.addView(adView);
	    // Weight 1 lets the web view take whatever space the banner leaves.
	    vwFlash.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1.0f));
	    vwContent.addView(vwFlash);
	    String path="file://"+getGameFile();
	    // Only mode 1 builds the game page; any other value leaves the web view without it here.
	    if(mode==1){
	        StringBuffer sb=new StringBuffer();
	        sb.append("<html>\n");
	        sb.append("<head> \n");
	        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
	        sb.append("<meta name=\"viewport\" content=\"initial-scale=1.0,user-scalable = no\" />\n");
	        sb.append("<title></title>\n");
	        sb.append("<style type=\"text/css\">\n");
	        sb.append("body {\n");
	        sb.append("margin: 0;\n");
	        sb.append("padding: 0;\n");
	        sb.append("background-color: #ff0000;\n");
	        sb.append("text-align:center;");
	        sb.append("width:100%;height:100%;\n");
	        sb.append("}\n");
	        
	        sb.append("#progressbar{");
	        sb.append("  width:250px;");
	        sb.append("  background-color:#D51719;");
	        sb.append("  border:1px solid #770D0D;");
	        sb.append("  height:14px;");
	        sb.append("  margin:0 auto;");
	        sb.append("}");
	        sb.append("#indicator{");
	        sb.append("  width:0px;");
	        sb.append("  background-image:url(\"progressbg.png\");");
	        sb.append("  height:14px;");
	        sb.append("}");

	        sb.append("</style>\n");
	        sb.append("<script type=\"text/javascript\">");
	        sb.append(" var inter1 = 0,inter2 = 0;");
	        sb.append("var cog = new Image();");
	        sb.append("function init() {");
	        sb.append("    cog.src = 'spin.png'; ");
	        sb.append("    inter1 = setInterval(draw,10);");
	        sb.append("\tinter2 = setInterval(prog, 100);");
	        sb.append("}");
	        sb.append("var rotation = 0;");
	        // draw spins the cog image about the canvas centre (50,50) by pi/64 on each 10 ms
	        // tick.
	        sb.append("function draw(){");
	        sb.append("   var ctx = document.getElementById('myCanvas').getContext('2d');");
	        sb.append("    ctx.globalCompositeOperation = 'destination-over';");
	        sb.append("   ctx.save();");
	        sb.append("    ctx.clearRect(0,0,100,100);");
	        sb.append("    ctx.translate(50,50); ");
	        sb.append("    rotation +=1;");
	        sb.append("    ctx.rotate(rotation*Math.PI/64); ");
	        sb.append("    ctx.translate(-50,-50); ");
	        sb.append("    ctx.drawImage(cog,0,0);");
	        sb.append("   ctx.restore();");
	        sb.append(" }");
	        sb.append("var maxprogress = 250;");
	        sb.append(" var actualprogress = 0;");
	        // prog polls PercentLoaded every 100 ms and widens the 250px indicator by 2.5px per
	        // percent, e.g. 40 gives 100px; at 100 both timers stop and the overlay hides, and if
	        // no element has id game only the overlay hides.
	        sb.append("function prog(){");
	        sb.append("    var loader = document.getElementById(\"loader\");");
	        sb.append("    var swf = document.getElementById('game');");
	        sb.append("    if (swf){");
	        sb.append("        var ld=swf.PercentLoaded();");
	        sb.append("        if (ld==100){");
	        sb.append("            clearInterval(inter1);");
	        sb.append("            clearInterval(inter2);");
	        sb.append("            loader.style.display = \"none\";");
	        sb.append("        }else{");
	        sb.append("           var indicator = document.getElementById(\"indicator\");");
	        sb.append("            indicator.style.width=ld*2.5+\"px\";");
	        sb.append("        }");
	        sb.append("  }");
	        sb.append("   else{");
	        sb.append("       loader.style.display = \"none\";");
	        sb.append("   }");
	        sb.append("}");
	        sb.append("</script>");
	        sb.append("</head>\n");
	        sb.append("<body onload=\"init()\">\n");
	        sb.append("<table width=\"100%\" height=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"center\"><tr><td align=\"center\" valign=\"middle\">\n");
	        sb.append("<object type=\"application/x-shockwave-flash\" \n");
	        sb.append(" data=\"" + path + "\" \n");
	        sb.append("height=\"100%\" \n");
	        sb.append("width=\"100%\">\n");
	        sb.append("<param name=\"wmode\" value=\"opaque\">\n");
	        sb.append("<param name=\"movie\" value=\"" + path + "\">\n");
	        sb.append("<param name=\"quality\" value=\"low\">\n");
	        sb.append("<param name=\"bgColor\" value=\"#00ff00\">\n");
	        sb.append("<param name=\"allowScriptAccess\" value=\"always\">\n");
	        sb.append("<param name=\"menu\" value=\"false\">\n");
	        sb.append("<param name=\"allowFullScreen\" value=\"false\">\n");
	        // This fallback content inside the object shows only when the plugin cannot render it.
	        sb.append("<h3 style=\"color:#ff0000;\">" +"还没有安装Flash插件！" +"</h1>\n");
	        sb.append("<h4><a style=\"color:#ff0000;\" href=\"http://minigames.example/getflash.html\">"+"点击下载！"+"</a></h4>\n");
	        sb.append("<h4 style=\"color:#ff0000;\">请在安装Flash插件后，退出游戏后再重新。</h4>\n");
	        sb.append("</object>\n");
	        sb.append("</td></tr></table>\n");
	        sb.append("<div id=\"loader\" style=\"width:100%;height:100%;margin:0 auto;text-align:center;position:absolute;top:0;left:0;z-index:10;background-color:#ffffff;\">");
	        sb.append("<div style=\"width:250px;position:absolute;top:50%;left:50%;margin:-125px 0 0 -125px;\">  ");
	        sb.append(" <canvas width=\"100\" height=\"100\" id=\"myCanvas\"></canvas>");
	        sb.append(" <div style=\"margin:20px 0;\"><img src=\"loadtext.png\"/></div>");
	        sb.append("<div id=\"progressbar\">");
	        sb.append("           <div id=\"indicator\"></div>");
	        sb.append("</div>");
	        sb.append("</div>");
	        sb.append("</div>");
	        sb.append("</body>\n");
	        sb.append("</html>\n");
	        // The asset base URL lets the page's relative images, such as spin.png, load from the
	        // app's assets.
	        vwFlash.loadDataWithBaseURL("file:///android_asset/", sb.toString(), "text/html", "utf-8", "");
	    }
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Dialog 0 is the exit prompt with cancel and confirm listeners; dialog 1 reports too
		// little storage for the game copy.
		switch (id)
		{
		default:
			return null;
		case 0:
			return new AlertDialog.Builder(this).setTitle("提示").setMessage("要退出程序吗?").setNegativeButton("取消", new CancelClickListener(this)).setPositiveButton("确定", new ExitClickListener(this)).create();
		case 1:
			return new AlertDialog.Builder(this).setTitle("提示").setMessage("空间不足，请确认是否已装载SD卡！").setPositiveButton("确定", new ErrorClickListener(this)).create();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	    // Item ids 1 to 3 are matched in onOptionsItemSelected; index 1 is the ad toggle
	    // relabelled in onPrepareOptionsMenu.
	    menu.add(0, 1, 0, "退出");
	    menu.add(0, 2, 1, "隐藏广告");
	    menu.add(0, 3, 2, "关于");
	    return true;
	}

	@Override
	public void onDestroy()
	{	
		// Stops the banner before the activity is torn down.
		adView.stopAd();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed and opens the exit prompt instead of finishing directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		if (vwFlash != null) vwFlash.freeMemory();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
		case 1:
			showDialog(0);
			break;
		case 2:
			if(adView!=null){
				if(adView.isShown())adView.hide();
				else adView.show();
			}
			break;
		case 3:
			// The about view replaces the whole layout; showLayout puts vwContent back.
			AboutView vwAbout = new AboutView(this);
			setContentView(vwAbout);
			break;
		}
		return true;
	}

	@Override
	protected void onPause(){
		if(vwFlash!=null){
			// pauseTimers affects every WebView in the process, so it must stay paired with
			// resumeTimers in onResume.
			vwFlash.pauseTimers();
			vwFlash.onPause();
		}
		super.onPause();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem mi=menu.getItem(1);
		if(adView!=null){
			mi.setEnabled(adView.isButtonEnabled());
			// The label follows the banner state: the container's own text while it is shown or
			// disabled, and a show-ad label otherwise.
			if(adView.isShown()||!adView.isButtonEnabled())mi.setTitle(adView.getButtonText());
			else mi.setTitle("显示广告");
		}
		return true;
	}

	@Override
	protected void onResume() {
		if(vwFlash!=null){
			vwFlash.resumeTimers();
			vwFlash.onResume();
		}
		super.onResume();
	}
}
