/*
 * Gives a ViewPager2 one ReceiveRedPacketFragment per packet, each wired to the shared listener.
 * Item ids combine the packet's hashCode with an offset that every updateList raises, so a full
 * refresh forces new fragments. removeFragment drops one page and reports the new total.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sellelor.interaction.model.RedPacket

class RedPacketListAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val redPacketList: MutableList<RedPacket> = ArrayList()
    private val fragmentList: MutableList<ReceiveRedPacketFragment> = ArrayList()
    private lateinit var packetListener: PacketListener
    private var offset = 0

    override fun getItemCount() = redPacketList.size


    override fun createFragment(position: Int): Fragment {
        val fragment = ReceiveRedPacketFragment.instance(position, redPacketList[position])
        fragment.setPacketListener(packetListener)
        fragmentList.add(fragment)
        return fragment
    }

    /**
     * For example, a packet with hashCode 100 has id 100 at offset 0 and id 101 after one
     * updateList, so the pager throws away the fragment stored under 100.
     */
    override fun getItemId(position: Int): Long {
        return redPacketList[position].hashCode() + offset.toLong()
    }

    /**
     * This must use the same formula as getItemId, or pages would be judged missing or stale.
     */
    override fun containsItem(itemId: Long): Boolean {
        return redPacketList.any { it.hashCode() + offset.toLong() == itemId }
    }


    /**
     * This relies on fragmentList holding fragments in the same order as redPacketList. Each
     * remaining fragment is renumbered so its position matches its new index.
     */
    fun removeFragment(position: Int) {
        redPacketList.removeAt(position)
        fragmentList.removeAt(position)

        (0 until fragmentList.size).forEach {
            val item = fragmentList[it]
            item.setPosition(it)
        }

        notifyDataSetChanged()
        packetListener.total(redPacketList.size)
    }


    fun updateList(list: List<RedPacket>) {
        this.redPacketList.clear()
        this.fragmentList.clear()
        this.redPacketList.addAll(list)
        offset++
        notifyDataSetChanged()
    }

    fun setPacketListener(packetListener: PacketListener) {
        this.packetListener = packetListener
    }


    interface PacketListener {
        fun total(total: Int)

        fun remove(position: Int)
    }
}
