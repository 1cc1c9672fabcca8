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
    private val fragmentPackets: MutableList<RedPacket> = ArrayList()
    private lateinit var packetListener: PacketListener
    private var offset = 0

    override fun getItemCount() = redPacketList.size


    override fun createFragment(position: Int): Fragment {
        val packet = redPacketList[position]
        val fragment = ReceiveRedPacketFragment.instance(position, packet)
        fragment.setPacketListener(packetListener)
        val old = fragmentPackets.indexOf(packet)
        if (old >= 0) {
            fragmentPackets.removeAt(old)
            fragmentList.removeAt(old)
        }
        fragmentList.add(fragment)
        fragmentPackets.add(packet)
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
     * fragmentPackets records the packet of each fragment in fragmentList. Each remaining
     * fragment is renumbered so its position matches its packet's new index.
     */
    fun removeFragment(position: Int) {
        val packet = redPacketList.removeAt(position)
        val index = fragmentPackets.indexOf(packet)
        if (index >= 0) {
            fragmentPackets.removeAt(index)
            fragmentList.removeAt(index)
        }

        (0 until fragmentList.size).forEach {
            val item = fragmentList[it]
            item.setPosition(redPacketList.indexOf(fragmentPackets[it]))
        }

        notifyDataSetChanged()
        packetListener.total(redPacketList.size)
    }


    fun updateList(list: List<RedPacket>) {
        this.redPacketList.clear()
        this.fragmentList.clear()
        this.fragmentPackets.clear()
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
