/*
 * Holds one player's role data (server area, role identity, level, guild, currencies, profession,
 * power), readable and writable only from code in this package.
 */
package com.dravalix;

/**
 * 记录用户角色信息
 */
public class PlatForm_Current_GameInfo {
    /**
     * Empty strings and -1 mark fields that have not been filled in yet.
     */
    PlatForm_Current_GameInfo() {
        m_areaName = "";
        m_areaID = "";
        m_roleID = "";
        m_roleName = "";
        m_roleCreatTime = -1;
        m_roleLevel = -1;
        m_gameUnionName = "";
        m_gameGoldBalance = -1;
        m_profession = "";
        m_rolePower = -1;
        m_roleGold = -1;
    }
    
    String m_areaName;
    String m_areaID;
    String m_roleID;
    String m_roleName;
    long m_roleCreatTime;
    int m_roleLevel;
    String m_gameUnionName;
    int m_gameGoldBalance;
    String m_profession;
    int m_rolePower;
    int m_roleGold;
}
