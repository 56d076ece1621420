// Stand-in for the server internal net.minecraft.server.v1_12_R1.ChatMessageType (chat line, system line or action bar).
package net.minecraft.server.v1_12_R1;

public enum ChatMessageType { CHAT, SYSTEM, GAME_INFO }
