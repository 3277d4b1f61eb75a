/*
 * Case-insensitive substring search over in-memory lists of schools and files. Both methods quote
 * the filter, so characters such as '.' or '*' match literally, and matches keep their source
 * order.
 */
package com.almetra.utils;

import com.almetra.business.account.model.SchoolListBean;
import com.almetra.business.classcircle.model.FileBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FuzzyQueryUtils {
    /**
     * @param filterStr 查询过滤器    不允许为空
     * @param sourceList 查询的元数据
     * @return 返回符合匹配规则的list元数据集合，元数据为空时返回null
     */
    public static List filterSchoolsByName(String filterStr, List<SchoolListBean> sourceList) {
        List list = null;
        // A null or empty source gives null rather than an empty list, unlike queryFiles.
        if (sourceList == null || sourceList.size() < 1) {
            return null;
        }
        list = new ArrayList();
        // filterStr must be non-null for Pattern.quote. An empty filter matches every name, and
        // "ab" matches "LAB School".
        Pattern p = Pattern.compile(Pattern.quote(filterStr),Pattern.CASE_INSENSITIVE);
        Matcher m;
        for (int i = 0; i < sourceList.size(); i++) {
            String name = sourceList.get(i).schoolName;
            // Each school needs a non-null name, because matcher is called on it without a check.
            m = p.matcher(name);
            if (m.find()) {
                list.add(sourceList.get(i));
                continue;
            }
        }
        return list;
    }

    /**
     * 按文件名模糊查询，不区分大小写
     * @return 文件名包含 filterStr 的文件，没有时返回空集合
     */
    public static List<FileBean> queryFiles(String filterStr, List<FileBean> sourceList) {
        List<FileBean> list = new ArrayList<>();
        if (sourceList == null) {
            return list;
        }
        Pattern p = Pattern.compile(Pattern.quote(filterStr), Pattern.CASE_INSENSITIVE);
        for (FileBean file : sourceList) {
            // Files without a name are skipped; a null source gives an empty list.
            if (file.fileName != null && p.matcher(file.fileName).find()) {
                list.add(file);
            }
        }
        return list;
    }
}
