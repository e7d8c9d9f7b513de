/*
 * Holds one choice in a single-pick list: id, name and code are fixed at construction, and only
 * name has a getter.
 */
package com.calvaza.dragonball.model.firstpage;

/**
 * 单选列表的一项（举报理由、结束比赛的理由）
 */
public class TestCheckBean {
    private int id;
    private String name;
    private String code;

    public TestCheckBean(int id, String name) {
        // Delegates to the three-argument constructor with an empty code, so code is never null
        // from this path.
        this(id, name, "");
    }

    public TestCheckBean(int id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // With id 2 and name "X" from the two-argument constructor this prints TestCheckBean{id=2,
        // name='X', code=''}; id and code are read only here.
        return "TestCheckBean{id=" + id + ", name='" + name + "', code='" + code + "'}";
    }
}
