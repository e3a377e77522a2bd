package kr.cysavik.photoping.android.util;

import com.google.gson.annotations.SerializedName;

import org.springframework.core.io.Resource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 모델 객체의 필드들을 폼 전송용 MultiValueMap 으로 바꿔주는 유틸.
 * 키는 @SerializedName 이 있으면 그 값, 없으면 필드 이름. null 필드는 보내지 않음. 파일(Resource)은 그대로 담음.
 */
public class QueryStringBuilder {

	public static MultiValueMap<String, Object> buildMultiValueMap(Object model) {
		MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
		for (Class<?> type = model.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				Object value;
				try {
					value = field.get(model);
				} catch (IllegalAccessException e) {
					continue;
				}
				if (value == null) {
					continue;
				}
				SerializedName serializedName = field.getAnnotation(SerializedName.class);
				String key = serializedName != null ? serializedName.value() : field.getName();
				map.add(key, value instanceof Resource ? value : String.valueOf(value));
			}
		}
		return map;
	}
}
