/*
 * Shows a crash-report screen built entirely in code from the intent extras it is started with,
 * and lets the user add feedback text. Cancel closes the screen without sending anything. Confirm
 * stores the feedback, starts a background thread that wraps the extras and feedback in a SOAP
 * envelope, and posts it to the static url, then closes at once. The fields filled in onCreate and
 * on confirm are read later by getXml on that worker thread. Any failure while building or sending
 * is only printed; the user sees no result.
 */
package com.garteno.exception;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.StringWriter;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlSerializer;

public class ExceptionActivity extends Activity {
	/**
	 * These hold the report data: the intent extras read in onCreate, and the feedback text
	 * captured on confirm, which getXml reads on the upload thread.
	 */
	private String versionName;
	private String versionCode;
	private String msg;
	private String name;
	private String devInfo;
	private String clientInfo; 
	private EditText editText;
	/**
	 * The url is static, so it is shared by every instance; a wyh_set_url call changes the
	 * endpoint for all uploads started after it in the process.
	 */
	static String url = "http://203.0.113.10:8089/DebugRecordService.asmx";

	public static void wyh_set_url(String _url) {
		url = _url;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra comes back as null; string concatenation then shows "null" in the title
		// line, and getXml receives the null.
		Intent intent = getIntent();
		name = intent.getStringExtra("projectName");
		msg = intent.getStringExtra("exceptionMsg");
		versionName = intent.getStringExtra("versionName");
		versionCode = intent.getStringExtra("versionCode");
		devInfo = intent.getStringExtra("devInfo");
		
		// The whole view tree is built here with no layout resource; padding and margins below are
		// given in pixels.
		LinearLayout linearLayout = new LinearLayout(this);
		ViewGroup.LayoutParams layout0 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(layout0 );
		linearLayout.setBackgroundColor(Color.WHITE);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		setContentView(linearLayout);
		
		TextView textView2 = new TextView(this);
		LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textView2.setLayoutParams(layout2);
		textView2.setText("抱歉，" + name + "出错了");
		textView2.setTextColor(Color.BLACK);
		textView2.setTextSize(20);
		textView2.setPadding(0, 20, 0, 20);
		linearLayout.addView(textView2);
		
		TextView textView = new TextView(this);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layout );
		textView.setText("将问题报告发送给开发者\n协助我们优化产品和服务");
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(18);
		textView.setPadding(0, 20, 0, 20);
		linearLayout.addView(textView);
		
		
		// This row holds only the feedback label, aligned to the left, so the label sits at the
		// left edge even though the outer column centers its children.
		RelativeLayout relativeLayout1 = new RelativeLayout(this);
		relativeLayout1.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.addView(relativeLayout1);
		
			TextView textView3 = new TextView(this);
			RelativeLayout.LayoutParams layout3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layout3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			textView3.setLayoutParams(layout3 );
			textView3.setText("您的反馈：");
			textView3.setTextColor(Color.BLACK);
			textView3.setTextSize(15);
			textView3.setPadding(15, 0, 0, 0);
			relativeLayout1.addView(textView3);
			
			// The input box is added to the outer column, not to the label row, so it spans the
			// full width below the label; top gravity keeps typed text at the top of its four
			// lines.
			editText = new EditText(this);
			editText.setLines(4);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			editText.setLayoutParams(layoutParams );
			editText.setGravity(Gravity.TOP);
			linearLayout.addView(editText);
		
			// This row holds Cancel aligned left and Confirm aligned right, each 30 px below the
			// input and 20 px from its edge.
			RelativeLayout relativeLayout2 = new RelativeLayout(this);
			relativeLayout2.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			linearLayout.addView(relativeLayout2);
			
			Button button = new Button(this);
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams2.topMargin = 30;
			layoutParams2.leftMargin = 20;
			button.setLayoutParams(layoutParams2);
			button.setText("取消");
			relativeLayout2.addView(button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();// 取消：不上传
				}
			});
			
			Button button2 = new Button(this);
			RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams3.topMargin = 30;
			layoutParams3.rightMargin = 20;
			button2.setLayoutParams(layoutParams3);
			button2.setText("确认");
			// The field l is set up when the activity is constructed, before onCreate runs, so it
			// is already non-null here.
			button2.setOnClickListener(l );
			relativeLayout2.addView(button2);
	}
	
	View.OnClickListener l = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The feedback is read on the UI thread before the upload starts so that getXml can
			// read clientInfo later. Calling finish straight away does not stop the worker thread.
			clientInfo = editText.getText().toString();
			upload();
			finish();
		}
	};
	
	private void upload() {
		// The request runs off the main thread because Android blocks network calls on it. Any
		// exception is printed and dropped, with no retry and no message to the user.
		new Thread(new Runnable() {
			public void run() {
				try {
					myPost(getXml(name, msg));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}
	/**
	 * Posts the envelope as UTF-8 XML, then reads the whole response body and prints it; the HTTP
	 * status is not checked, and errors go up to the catch in upload.
	 */
	private void myPost(String postStr) throws Exception{
        HttpClient httpclient = new DefaultHttpClient();   
        HttpPost request = new HttpPost(url);
        // startDocument was asked for standalone=true; this strips that text from the declaration,
        // but only if the serializer wrote it exactly as " standalone='yes' ".
        StringEntity s = new StringEntity(postStr.replace(" standalone='yes' ", ""), HTTP.UTF_8);   
        s.setContentType("text/xml charset=utf-8"); 
        // The SOAPAction header names the same operation as the AddFullDebuggerModel element in
        // the body.
        request.setHeader("SOAPAction", "http://tempuri.org/AddFullDebuggerModel");
        request.setHeader("Content-Type", "text/xml; charset=utf-8");
        request.setEntity(s);   

        HttpResponse re = httpclient.execute(request);   


        String result = EntityUtils.toString(re.getEntity(),HTTP.UTF_8);
        System.out.println(result);   
	}
	@SuppressWarnings("unused")
	private String getXml(String name, String msg) {
		// Builds a SOAP 1.1 envelope. Prefixed names such as soap:Envelope are written as literal
		// tag names with an empty namespace, and the namespace declarations are added as plain
		// attributes.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "soap:Envelope");
			serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
			serializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
			serializer.attribute("", "xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
			serializer.startTag("", "soap:Body");
			serializer.startTag("", "AddFullDebuggerModel");
			serializer.attribute("", "xmlns", "http://tempuri.org/");
			serializer.startTag("", "ProjectName");
			serializer.text(name);
			serializer.endTag("", "ProjectName");
			serializer.startTag("", "DebugInfo");
			// DebugInfo puts the time of the error on the first line and the exception message on
			// the next.
			serializer.text("出错时间:" + TimeHandler.getInstance().now() + "\n     " + msg);
			serializer.endTag("", "DebugInfo");
			serializer.startTag("", "ClientInfo");
			serializer.text(clientInfo);
			serializer.endTag("", "ClientInfo");
			serializer.startTag("", "DevInfo");
			serializer.text(devInfo);
			serializer.endTag("", "DevInfo");
			serializer.startTag("", "PageInfo");
			serializer.text("版本：" + versionName + "\n版本号" + versionCode);
			serializer.endTag("", "PageInfo");
			// OpertionInfo is always sent as an empty element.
			serializer.startTag("", "OpertionInfo");
			serializer.text("");
			serializer.endTag("", "OpertionInfo");
			serializer.endTag("", "AddFullDebuggerModel");
			serializer.endTag("", "soap:Body");
			serializer.endTag("", "soap:Envelope");
			serializer.endDocument();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer.getBuffer().toString();
	}
	
}
