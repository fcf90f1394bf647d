/*
 * Shows the service agreement. It reads the raw privacy resource fully into memory, parses it as
 * JSON, and joins the ItemDetail of every ItemList entry into one HTML string in a TextView. Read
 * or parse errors are only printed, leaving the text view empty.
 */
package com.eu.exe.acts.personal;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.utils.resolver.JSONResolver;
import com.eu.exe.utils.resolver.Resolver;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 软件协议
 */
public class Act_Agreement extends BaseActivity {
	private HeaderController hc;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_agreement);
		iniComponents(); // 显示数据
	}

	@Override
	public void setUpHead(View view) {
		hc = new HeaderController(view);
		hc.setLeftTitle("使用协议");
	}

	private void iniComponents() {
		TextView title = (TextView) this.findViewById(R.id.agreement_title);
		title.setText("91eHR服务协议");
		
		TextView text = (TextView) this.findViewById(R.id.text);
		
		// 读取文本文件内容
		InputStream is = this.getResources().openRawResource(
				R.raw.privacy);
		// Copies the resource in 1 KB chunks until read returns no more bytes. Whatever was copied
		// before an I/O error is still handed to the parser below.
		ByteArrayOutputStream fos = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 解析json格式文本内容
		Resolver resolver = new JSONResolver();
		try {
			// new String decodes the bytes with the platform default charset. Malformed JSON, or a
			// result that is not a map, ends up in the catch below.
			Map result = (Map) resolver.getData(new String(fos
					.toByteArray()));

			List l = (List) result.get("ItemList");
			// With no ItemList key, the text view is left unset.
			if (l != null) {
				// Starts with a newline and adds one after each item. For example, items A and B
				// give "\nA\nB\n".
				StringBuilder content = new StringBuilder("\n");
				for (Object o : l) {
					Map temp = (Map) o;
					// An entry without ItemDetail appends the text "null", because StringBuilder
					// prints a null object that way.
					content.append(temp.get("ItemDetail")).append("\n");
				}
				text.setText(Html.fromHtml(content.toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
