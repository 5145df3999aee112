package net.wellavik.libs.core_domain_task.domain.entities.taskformdata

import net.wellavik.libs.core_domain_task.domain.entities.CategoryEntity
import net.wellavik.libs.core_domain_task.domain.entities.PeriodEntity

/**
 * Entity: datos del formulario de tarea (periodos y categorías).
 */
data class TaskFormResponseEntity(
    val periods: List<PeriodEntity>?,
    val categories: List<CategoryEntity>?
)
