package test.exp;

import com.bokesoft.myerp.dev.mid.AbstractCustomContextAction;

/**
 * 测试中间层表达式
 */
public class TestMidAction extends AbstractCustomContextAction {
    // 拼接两个参数
    public String a(String value,String key){
        return value+key;
    }
}
